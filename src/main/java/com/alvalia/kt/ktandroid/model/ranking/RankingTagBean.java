/*
 * Holds one tag's ID, display name and mutable selected flag.
 */
package com.alvalia.kt.ktandroid.model.ranking;

public class RankingTagBean {

	public String tagId;

	public boolean isSelected;

	public String tagName;

}
