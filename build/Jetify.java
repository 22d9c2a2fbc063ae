// Rewrites support-library references in an AAR or jar to their AndroidX names (Jetifier's default mapping).
// Run: java -cp "target/jetifier/*" build/Jetify.java <in> <out>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor p = Processor.Companion.createProcessor(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, null, null);
        p.transform(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true);
    }
}
