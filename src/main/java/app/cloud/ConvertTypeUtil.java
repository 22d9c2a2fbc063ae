/*
 * Decides which named conversions apply to a file, and maps conversion names to integer codes.
 * isSupportedConversion gets the file's type from its path through FileTypes, then checks the
 * conversion names that type allows. getDefaultConversion picks the type's conversion to PDF, and
 * getConversionCode turns a name into its code. The is* helpers only delegate to FileTypes.
 */
package app.cloud;

import android.text.TextUtils;

import app.filetype.FileTypes;

import java.io.File;

public class ConvertTypeUtil extends FileTypeBase {
	/**
	 * An empty conversion or a directory path passes with no type check, and a path whose type
	 * FileTypes cannot name fails. Example: a PDF path with "pdf2word" returns true, and the same
	 * path with "docx2pdf" returns false.
	 */
	public static boolean isSupportedConversion(String path, String convert) {
		if (TextUtils.isEmpty(convert)) {
			return true;
		}
		if (new File(path).isDirectory()) {
			return true;
		}

		String fileType = FileTypes.getFileType(path);
		if (TextUtils.isEmpty(fileType)) {
			return false;
		}

		if (isImage(fileType) && "pic2pdf".equals(convert)) {
			return true;
		}

		if (isPdf(fileType) && ("pdf2pic".equals(convert)
				|| "pdf2word".equals(convert)
				|| "pdf2presentation".equals(convert)
				|| "pdf2excel".equals(convert))) {
			return true;
		}

		if (isDocx(fileType) && "docx2pdf".equals(convert)) {
			return true;
		}

		if (isXlsx(fileType) && "xlsx2pdf".equals(convert)) {
			return true;
		}

		if (isPptx(fileType) && "pptx2pdf".equals(convert)) {
			return true;
		}

		return false;
	}

	public static String getFileTypeName(String path) {
		return FileTypes.getFileTypeName(path);
	}
	
	public static boolean isXlsx(String type) {
		return FileTypes.isXlsx(type);
	}

	public static boolean isImage(String type) {
		return FileTypes.isImage(type);
	}

	public static boolean isPdf(String type) {
		return FileTypes.isPdf(type);
	}

	public static boolean isPptx(String type) {
		return FileTypes.isPptx(type);
	}

	public static boolean isDocType(String type) {
		return FileTypes.isDocType(type);
	}
	
	public static boolean isDocx(String type) {
		return FileTypes.isDocx(type);
	}

	/**
	 * PDFs and images get an empty string, which isSupportedConversion then accepts for any path.
	 */
	public static String getDefaultConversion(String filetype) {
		if (isXlsx(filetype)) {
			return "xlsx2pdf";
		} else if (isDocx(filetype)) {
			return "docx2pdf";
		} else if (isPptx(filetype)){
			return "pptx2pdf";
		} else{
			return "";
		}
	}

	/**
	 * All four PDF-source conversions share code 4; null, empty or unknown names give 0.
	 */
	public static int getConversionCode(String conversion) {
		if (!TextUtils.isEmpty(conversion)) {
			if ("pdf2word".equals(conversion) 
					||"pdf2presentation".equals(conversion)
					||"pdf2excel".equals(conversion)
					||"pdf2pic".equals(conversion)){
				return 4;
			} else if ("docx2pdf".equals(conversion)) {
				return 1;
			} else if ("pptx2pdf".equals(conversion)) {
				return 2;
			} else if ("xlsx2pdf".equals(conversion)) {
				return 3;
			} else if ("pic2pdf".equals(conversion)) {
				return 6;
			}
		}
		return 0;
	}

}
