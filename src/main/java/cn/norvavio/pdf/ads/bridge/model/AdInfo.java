package cn.norvavio.pdf.ads.bridge.model;

/**
 * The ad source that served an ad: the app's place, the source's loader, its priority weight and
 * its own placement id.
 */
public class AdInfo {
    private final String placeId;
    private final String loaderName;
    private final int weight;
    private final String placementId;

    public AdInfo(String placeId, String loaderName, int weight, String placementId) {
        this.placeId = placeId;
        this.loaderName = loaderName;
        this.weight = weight;
        this.placementId = placementId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getLoaderName() {
        return loaderName;
    }

    public int getWeight() {
        return weight;
    }

    public String getPlacementId() {
        return placementId;
    }
}
