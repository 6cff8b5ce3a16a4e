/*
 * Declares the weiba and post calls: create and destroy by weiba id, list and search weibas,
 * create, show, comment on and favourite posts, and fetch posted, commented and favourite-post
 * lists. Actions report success as a boolean. Most list calls come in three forms: a base call
 * taking a sinceId or a search key, and Header and Footer calls that take a page and a count. Any
 * call returning parsed items may also throw DataInvalidException.
 */
package com.melbeno.sociax.api;

import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.CommentPost;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weiba;

public interface ApiWeiba {
	boolean create(int weibaId) throws ApiException;

	boolean destroy(int weibaId) throws ApiException;

	ListData<SociaxItem> getWeibas() throws ApiException, DataInvalidException;

	/**
	 * Unlike the other footers, this one is also given the last Weiba shown, in addition to the
	 * page and count.
	 */
	ListData<SociaxItem> getWeibasFooter(Weiba last, int page, int count) throws ApiException,
			DataInvalidException;

	ListData<SociaxItem> searchWeiba(String key) throws ApiException, DataInvalidException;

	ListData<SociaxItem> searchWeibaFooter(String key, int page, int count) throws ApiException,
			DataInvalidException;

	/**
	 * The method name is spelled cretePost and must be matched exactly by implementations and
	 * callers; it returns a boolean success flag.
	 */
	boolean cretePost(Posts posts) throws ApiException;

	ListData<SociaxItem> weibaPosts(int weibaId, int page, int count) throws ApiException,
			DataInvalidException;

	/**
	 * Returns one Posts object rather than a page, and can still fail with DataInvalidException.
	 */
	Posts showPost(int postId) throws ApiException, DataInvalidException;

	ListData<SociaxItem> postComments(int postId, int page, int count) throws ApiException,
			DataInvalidException;

	boolean commentPost(CommentPost comment) throws ApiException;

	boolean favoritePost(int postId) throws ApiException;

	boolean unfavoritePost(int postId) throws ApiException;

	/**
	 * The base call is keyed by sinceId, while the Header and Footer variants below page by page
	 * number and count instead.
	 */
	ListData<SociaxItem> posteds(int sinceId) throws ApiException, DataInvalidException;

	ListData<SociaxItem> postedsHeader(int page, int count) throws ApiException, DataInvalidException;

	ListData<SociaxItem> postedsFooter(int page, int count) throws ApiException, DataInvalidException;

	ListData<SociaxItem> commenteds(int sinceId) throws ApiException, DataInvalidException;

	ListData<SociaxItem> commentedsHeader(int page, int count) throws ApiException, DataInvalidException;

	ListData<SociaxItem> commentedsFooter(int page, int count) throws ApiException, DataInvalidException;

	/**
	 * Follows the same three-form pattern as posteds and commenteds.
	 */
	ListData<SociaxItem> favoritePostsList(int sinceId) throws ApiException, DataInvalidException;

	ListData<SociaxItem> favoritePostsListHeader(int page, int count) throws ApiException,
			DataInvalidException;

	ListData<SociaxItem> favoritePostsListFooter(int page, int count) throws ApiException,
			DataInvalidException;

	ListData<SociaxItem> searchPost(String key) throws ApiException, DataInvalidException;

	ListData<SociaxItem> searchPostHeader(String key, int page, int count) throws ApiException,
			DataInvalidException;

	ListData<SociaxItem> searchPostFooter(String key, int page, int count) throws ApiException,
			DataInvalidException;
}
