/*
 * Holds the settings of an annotation query: page number, offset, id, a count limit defaulting to
 * 30, zoom, sharpness and whether hidden annotations are included. It is filled either through its
 * constructors or through Builder.
 */
package app.pdf.annotation2;

import check.Preconditions;

/**
 * 批注过滤器
 */
public class AnnotationFilter {
	public int pageNumber;
	public int offset;
	public int id;
	public int maxCount = 30;
	public boolean includeHidden;
	public float zoom;
	public boolean sharp;

	public AnnotationFilter() {
	}

	/**
	 * An int offset selects the (int, int, boolean) overload rather than the float zoom one; pass
	 * a float to set zoom instead.
	 */
	public AnnotationFilter(int pageNumber, int offset) {
		this(pageNumber, offset, false);
	}

	public AnnotationFilter(int pageNumber, boolean sharp) {
		this(pageNumber, sharp, false);
	}

	public AnnotationFilter(int pageNumber, int offset, boolean includeHidden) {
		this.pageNumber = pageNumber;
		this.offset = offset;
		this.includeHidden = includeHidden;
	}

	public AnnotationFilter(int pageNumber, float zoom, boolean includeHidden) {
		this.pageNumber = pageNumber;
		this.zoom = zoom;
		this.includeHidden = includeHidden;
	}

	public AnnotationFilter(int pageNumber, boolean sharp, boolean includeHidden) {
		this.pageNumber = pageNumber;
		this.sharp = sharp;
		this.includeHidden = includeHidden;
	}


	/**
	 * Builder defaults differ from the constructors: here zoom and id start at -1, but at 0
	 * through a constructor. Only page number and count can be set, and build asserts that a page
	 * number was given.
	 */
	public static class Builder {
		private int pageNumber = -1;
		private int maxCount = 30;
		private int offset = 0;
		private float zoom = -1;
		private boolean sharp = false;
		private boolean includeHidden = false;
		private int id = -1;

		public Builder setMaxCount(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public Builder setPageNumber(int pageNumber) {
			this.pageNumber = pageNumber;
			return this;
		}

		public AnnotationFilter build() {
			Preconditions.assertTrue(pageNumber != -1);
			AnnotationFilter filter = new AnnotationFilter();
			filter.pageNumber = pageNumber;
			filter.maxCount = maxCount;
			filter.offset = offset;
			filter.zoom = zoom;
			filter.sharp = sharp;
			filter.includeHidden = includeHidden;
			filter.id = id;
			return filter;
		}
	}
}
