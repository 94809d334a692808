package com.alvalia.kt.ktandroid.epub.listener;

/**
 * PaginationListener is called during pagination.
 */
public interface PaginationListener {

	/**
	 * 开始分页
	 */
	public void startPagination();

	/**
	 * Called during pagination with the page count pages for the entry at index.
	 */
	public void allPage(int index, int pages);

	/*
	switch chapter*/
	public void switchChpter(String chapterId , int sequence, int page, int count);

	public void getCurrentChapterState(int count);

	/*
	* get chapter all*/
	public void getChapterAll();

}
