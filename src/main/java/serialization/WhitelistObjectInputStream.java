/*
 * Deserializes Java objects but accepts only classes from a fixed list of names. The check runs
 * each time a class descriptor is resolved, and any other class stops the read with
 * InvalidClassException.
 */
package serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;

public class WhitelistObjectInputStream extends ObjectInputStream {

    /**
     * Values are only group tags; lookups check the keys alone. A key must match the exact binary
     * name, with $ for nested classes, so an unlisted subclass of a listed class is still refused.
     */
    private static final Map<String, String> allowedClasses = new HashMap<>();

    static {
        allowedClasses.put("cn.norvavio.moffice.main.membership.task.TaskUtil$CountShareTimes$ShareTimesBean", "DEX_EXTERNAL_LIB");
        allowedClasses.put("cn.norvavio.moffice.main.membership.task.TaskUtil$CountSoftwareReview$SoftwareReviewTimes", "DEX_EXTERNAL_LIB");
        allowedClasses.put("cn.norvavio.moffice.main.gcm.GcmServerData", "DEX_EXTERNAL_LIB");
        // The server resources that ServerAdLoader caches (PrefsManager.putModelList) and reads back.
        allowedClasses.put("java.util.ArrayList", "JAVA");
        allowedClasses.put("java.util.HashMap", "JAVA");
        allowedClasses.put("app.ad.AdInfo", "APP");
        allowedClasses.put("app.ad.AdInfo$ResourceShowLimit", "APP");
        allowedClasses.put("app.ad.AdInfo$AbInfo", "APP");
        allowedClasses.put("app.ad.AdInfo$BidResult", "APP");
        allowedClasses.put("app.ad.AdInfo$BidData", "APP");
        allowedClasses.put("app.ad.AdInfo$CouponInfo", "APP");
        allowedClasses.put("app.ad.AdInfo$SearchInfo", "APP");
        allowedClasses.put("app.ad.AdInfo$VideoInfo", "APP");
        // The file index that FileScanEngine saves (SearchResultCache.putModel) and reads back at the next scan.
        allowedClasses.put("app.search.cache.DirPoolCache", "APP");
        allowedClasses.put("app.search.cache.PathPoolCache", "APP");
        allowedClasses.put("app.search.cache.RegexListCache", "APP");
        allowedClasses.put("java.util.HashSet", "JAVA");
        // ObjectInputStream also resolves superclass descriptors, so reading a Long or Integer
        // needs java.lang.Number listed alongside it.
        allowedClasses.put("java.lang.Long", "JAVA");
        allowedClasses.put("java.lang.Integer", "JAVA");
        allowedClasses.put("java.lang.Number", "JAVA");
    }

    /**
     * The superclass constructor reads and checks the stream header at once, so a bad or empty
     * stream fails here with an IOException.
     */
    public WhitelistObjectInputStream(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!allowedClasses.containsKey(desc.getName())) {
            throw new InvalidClassException("Unauthorized deserialization attempt", desc.getName());
        }
        // Class loading goes to the default resolution only after the name check passes.
        return super.resolveClass(desc);
    }

}
