/*
 * Turns region providers' page-space shapes into render-view quads, returning empty results when
 * no reader component exists. Each lookup builds a fresh provider, and text and shape results are
 * filtered through ExcludeEditingRegions. Results land in three synchronized lists kept as fields.
 * Each call clears and refills one of them and returns that same list, so a list from an earlier
 * call changes when a later call reuses it. getTextRegions, getAllEditedRegions and
 * getShapeRegions all share textRegions.
 */
package edit.region;

import android.util.SparseArray;

import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.shell.ReaderManager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegionFinder {

    private final List<Quad> textRegions;
    private final List<Quad> pageRegions;
    private final List<Quad> imageRegions;

    public RegionFinder() {
        textRegions = Collections.synchronizedList(new ArrayList<>());
        pageRegions = Collections.synchronizedList(new ArrayList<>());
        imageRegions = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Null when ReaderManager has no instance or no component; the public methods then return an
     * empty list, or null from getFirstRegion.
     */
    private PDFRenderView getRenderView() {
        if (ReaderManager.getInstance() != null && ReaderManager.getInstance().hasComponent()) {
            return ReaderManager.getInstance().getComponent().getRenderView();
        }
        return null;
    }

    public Quad getFirstRegion(int page) {
        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return null;
        }

        // Only the first entry is used; PageRegionProvider returns at most one.
        List<QuadShape> pageRegions = new PageRegionProvider().getPageRegions(page);
        if (pageRegions == null || pageRegions.size() == 0) {
            return null;
        }

        return pageRegions.get(0).getQuad(renderView);
    }

    public List<Quad> getTextRegions(int page) {
        textRegions.clear();

        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return textRegions;
        }
        RegionProvider provider = new ExcludeEditingRegions(new TextRegionProvider());
        List<QuadShape> pageRegions = provider.getPageRegions(page);

        for (QuadShape pageRegion : pageRegions) {
            textRegions.add(pageRegion.getQuad(renderView));
        }

        return textRegions;
    }


    public List<Quad> getImageRegions(int page) {
        imageRegions.clear();

        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return imageRegions;
        }

        List<QuadShape> pageRegions = new ImageRegionProvider().getPageRegions(page);
        for (QuadShape pageRegion : pageRegions) {
            imageRegions.add(pageRegion.getQuad(renderView));
        }

        return imageRegions;
    }

    public List<Quad> getAllEditedRegions() {
        textRegions.clear();

        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return textRegions;
        }

        ExcludeEditingRegions provider = new ExcludeEditingRegions(new ShapeRegionProvider());
        SparseArray<List<QuadShape>> allRegions = provider.getAllRegions();
        // Flattens every page in the map into one list, in ascending key order, without recording
        // which page each quad came from.
        for (int i = 0; i < allRegions.size(); i++) {
            List<QuadShape> regions = allRegions.valueAt(i);
            for (QuadShape pageRegion : regions) {
                textRegions.add(pageRegion.getQuad(renderView));
            }
        }

        return textRegions;
    }

    /** Every text and image region of the page, e.g. to snap a dragged box to or hit-test. */
    public List<Quad> getPageQuads(int page) {
        // Copies the text list so the result does not change when textRegions is next cleared.
        List<Quad> quads = new ArrayList<>(getTextRegions(page));
        quads.addAll(getImageRegions(page));
        return quads;
    }

    public List<Quad> getShapeRegions(int page) {
        textRegions.clear();

        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return textRegions;
        }

        RegionProvider provider = new ExcludeEditingRegions(new ShapeRegionProvider());
        List<QuadShape> regions = provider.getPageRegions(page);
        for (QuadShape pageRegion : regions) {
            textRegions.add(pageRegion.getQuad(renderView));
        }

        return textRegions;
    }

    public List<Quad> getRegions(int page) {
        pageRegions.clear();

        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return pageRegions;
        }

        // Shapes come first, then text. Both calls refill textRegions, so the shape quads are
        // copied into pageRegions before getTextRegions clears that list.
        List<Quad> shapeRegions = getShapeRegions(page);
        pageRegions.addAll(shapeRegions);

        List<Quad> textRegions = getTextRegions(page);
        pageRegions.addAll(textRegions);

        return pageRegions;
    }
}
