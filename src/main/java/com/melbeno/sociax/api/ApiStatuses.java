/*
 * Declares the timeline, share, photo, topic, event and upload calls. Most return a ListData page,
 * and list calls may also throw DataInvalidException besides ApiException. Timelines come in
 * pairs: a first-page call keyed by act or ids and a count, and a footer call that is handed the
 * last Weibo already shown along with the count.
 */
package com.melbeno.sociax.api;

import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.StringItem;
import com.melbeno.sociax.modle.Topics;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

public interface ApiStatuses {
	ListData<SociaxItem> friendsTimeline(String act, int count) throws ApiException, DataInvalidException;

	/**
	 * This overload also takes a since marker as a String and returns Weibo items rather than
	 * SociaxItem, so callers get typed rows without casting.
	 */
	ListData<Weibo> friendsTimeline(String act, int count, String since) throws ApiException,
			DataInvalidException;

	ListData<SociaxItem> friendsFooterTimeline(Weibo last, int count, String act) throws ApiException,
			DataInvalidException;

	int feedTopCount() throws ApiException;

	String getWelcomeStr() throws ApiException;

	ListData<SociaxItem> commonShare(String act, String key, int page) throws ApiException, DataInvalidException;

	int addDigg(int weiboId) throws ApiException;

	boolean destroyWeibo(Weibo weibo) throws ApiException;

	ListData<StringItem> getWeiboPhoto(int uid, int count, int page) throws ApiException;

	/**
	 * Reposts are fetched for one weibo id, with rowId as a position marker alongside the count.
	 */
	ListData<SociaxItem> repostsTimeline(int count, int rowId, int weiboId) throws ApiException,
			DataInvalidException;

	ListData<SociaxItem> repostsFooterTimeline(Weibo last, int count, int weiboId) throws ApiException,
			DataInvalidException;

	Topics getTopicWeiboListNew(String key, int maxId, int count) throws ApiException;

	/**
	 * Several event calls return a bare Object, so callers must cast the result to whatever the
	 * implementation produces.
	 */
	Object getEventImage(int eventId, int page) throws ApiException;

	ListData<SociaxItem> getBabyCircleAll(int count, int page) throws ApiException, DataInvalidException;

	ListData<SociaxItem> interestList(int count) throws ApiException, DataInvalidException;

	ListData<SociaxItem> interestFooter(Weibo last, int count, int page) throws ApiException,
			DataInvalidException;

	String getGroupPeopleNum() throws ApiException;

	/**
	 * This call returns an untyped ArrayList<Object>, so every element must be cast by the caller.
	 * The string filters (areaId, stime, typeId) are passed through as given.
	 */
	ArrayList<Object> personal(String act, String type, int page, String areaId, String stime, String typeId)
			throws ApiException, DataInvalidException;

	Object showEvent(int id) throws ApiException;

	Object doEvent(int id, String type, String act) throws ApiException;

	Object eventCollection(int id, String type) throws ApiException;

	Object addEventVote(int eventId, String optIds, String optNames) throws ApiException;

	Object uploadImage(String act, int eventId, String des, File image) throws ApiException;

	/**
	 * This call also throws JSONException, so callers must handle a parse failure as a checked
	 * error, separate from ApiException.
	 */
	String getWebViewUrl() throws ApiException, JSONException;

	String callGym() throws ApiException, JSONException;
}
