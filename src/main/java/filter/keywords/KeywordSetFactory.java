/*
 * Builds a map from integer category keys to sets of file extensions taken from FileTypeRegistry:
 * 1 word, 2 audio, 3 archive, 4 media, 5 and 6 image, 7 PDF. Each call creates a new registry and
 * new sets.
 */
package filter.keywords;

import android.util.SparseArray;

import app.convert4.FileTypeRegistry;

import java.util.Arrays;
import java.util.HashSet;

public class KeywordSetFactory {
    /**
     * HashSet drops any extension repeated within a registry array, and SparseArray keeps the keys
     * in ascending order.
     */
    public static SparseArray<HashSet<String>> createKeywordSets() {
        SparseArray<HashSet<String>> keywordSets = new SparseArray<>();
        FileTypeRegistry registry = new FileTypeRegistry();
        HashSet<String> docSet = new HashSet<>();
        docSet.addAll(Arrays.asList(registry.getWordExtensions()));
        keywordSets.put(1, docSet);
        HashSet<String> audioSet = new HashSet<>();
        audioSet.addAll(Arrays.asList(registry.getAudioExtensions()));
        keywordSets.put(2, audioSet);
        HashSet<String> archiveSet = new HashSet<>();
        archiveSet.addAll(Arrays.asList(registry.getArchiveExtensions()));
        keywordSets.put(3, archiveSet);
        HashSet<String> mediaSet = new HashSet<>();
        mediaSet.addAll(Arrays.asList(registry.getMediaExtensions()));
        keywordSets.put(4, mediaSet);
        HashSet<String> picSet = new HashSet<>();
        picSet.addAll(Arrays.asList(registry.getImageExtensions()));
        keywordSets.put(5, picSet);
        // Key 6 gets its own set of the image extensions, so changing the set under 5 or 6 leaves
        // the other unchanged.
        HashSet<String> imageSet = new HashSet<>();
        imageSet.addAll(Arrays.asList(registry.getImageExtensions()));
        keywordSets.put(6, imageSet);
        HashSet<String> pdfSet = new HashSet<>();
        pdfSet.addAll(Arrays.asList(registry.getPdfExtensions()));
        keywordSets.put(7, pdfSet);
        return keywordSets;
    }
}
