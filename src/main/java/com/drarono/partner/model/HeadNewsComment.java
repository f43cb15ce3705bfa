/*
 * Pairs a list of HeadNewsCommentModle comments with an int count.
 */
package com.drarono.partner.model;

import java.util.List;

/**
 * 
 * @des 论坛评论
 *
 */
public class HeadNewsComment {

	public List<HeadNewsCommentModle> list;
	public int count;

}
