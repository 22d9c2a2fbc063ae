/*
 * Holds extension lists for each file category, filled from the FileTypes arrays at construction,
 * and answers whether a file name has a known or a media extension. The combined lists are built
 * from the basic ones, so the order of additions in populate decides which categories each
 * combined list includes.
 */
package app.convert4;

import app.filetype.FileTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.StringUtils;

public class FileTypeRegistry {
    private List<String> allExtensions = new ArrayList();
    private List<String> archiveExtensions = new ArrayList();
    private List<String> audioExtensions = new ArrayList();
    private List<String> documentExtensions = new ArrayList();
    private List<String> imageExtensions = new ArrayList();
    private List<String> mediaExtensions = new ArrayList();
    private List<String> pdfExtensions = new ArrayList();
    private List<String> presentationExtensions = new ArrayList();
    private List<String> wordExtensions = new ArrayList();

    public FileTypeRegistry() {
    	loadLists();
    }

    /**
     * Appends rather than replaces, so each further call to loadLists adds duplicate entries,
     * while contains checks still give the same answers.
     */
    private void populate() {
        this.pdfExtensions.addAll(Arrays.asList(FileTypes.PDF_EXTENSIONS));
        this.wordExtensions.addAll(Arrays.asList(FileTypes.WORD_EXTENSIONS));
        this.imageExtensions.addAll(Arrays.asList(FileTypes.IMAGE_EXTENSIONS));
        this.presentationExtensions.addAll(Arrays.asList(FileTypes.PRESENTATION_EXTENSIONS));
        // Document extensions are copied before PDF extensions are appended to the presentation
        // list below, so documents hold word, image and presentation entries but no PDF ones.
        this.documentExtensions.addAll(this.wordExtensions);
        this.documentExtensions.addAll(this.imageExtensions);
        this.documentExtensions.addAll(this.presentationExtensions);
        this.presentationExtensions.addAll(this.pdfExtensions);
        this.archiveExtensions.addAll(Arrays.asList(FileTypes.ARCHIVE_EXTENSIONS));
        this.audioExtensions.addAll(Arrays.asList(FileTypes.AUDIO_EXTENSIONS));
        this.mediaExtensions.addAll(Arrays.asList(FileTypes.MEDIA_EXTENSIONS));
        // allExtensions is the union of the document, archive, audio, media and PDF lists, and it
        // may hold duplicates because these are plain ArrayLists.
        this.allExtensions.addAll(this.documentExtensions);
        this.allExtensions.addAll(this.archiveExtensions);
        this.allExtensions.addAll(this.audioExtensions);
        this.allExtensions.addAll(this.mediaExtensions);
        this.allExtensions.addAll(this.pdfExtensions);
    }

    /**
     * toArray fills a new array, so callers get a copy and cannot change the stored list.
     */
    public String[] getWordExtensions() {
    	return wordExtensions.toArray(new String[0]);
    }

    public String[] getPdfExtensions() {
    	return pdfExtensions.toArray(new String[0]);
    }

    public String[] getMediaExtensions() {
    	return mediaExtensions.toArray(new String[0]);
    }
    
    public String[] getAudioExtensions() {
    	return audioExtensions.toArray(new String[0]);
    }
    
    public String[] getImageExtensions() {
    	return imageExtensions.toArray(new String[0]);
    }
    
    public String[] getArchiveExtensions() {
    	return archiveExtensions.toArray(new String[0]);
    }
    
    public void loadLists() {
    	populate();
    }

    public boolean isKnownExtension(String fileName) {
        // The input is lowercased, but stored entries are compared exactly as FileTypes supplies
        // them.
        String extension = StringUtils.getFileExtension(fileName).toLowerCase();
        if(allExtensions.contains(extension)) return true; else return false;
    }

    public boolean isMediaFile(String fileName) {
        String extension = StringUtils.getFileExtension(fileName);
		// When the extracted extension is empty, the whole input is looked up instead, letting it
		// serve as the extension itself.
		if(extension.equals("")) {extension = fileName;}
        extension = extension.toLowerCase();
        if(mediaExtensions.contains(extension)) return true; else return false;
    }
}
