package com.raldario.notification;

/**
 * One notification to schedule. time is a daily "HH:mm:ss" clock time, or "" for a one-off at
 * triggerTime (epoch milliseconds). titleBanner is the ticker text, id the notification's own id.
 */
public class MogoNotificationData {

	public String time;
	public int type;
	public int tag;
	public String titleBanner;
	public String title;
	public String content;
	public long triggerTime;
	public int id;

	public MogoNotificationData(String time, int type, int tag, String titleBanner, String title, String content, long triggerTime, int id) {
		this.time = time;
		this.type = type;
		this.tag = tag;
		this.titleBanner = titleBanner;
		this.title = title;
		this.content = content;
		this.triggerTime = triggerTime;
		this.id = id;
	}

	public MogoNotificationData(String time, int type, int tag, String titleBanner, String title, String content, int id) {
		this(time, type, tag, titleBanner, title, content, 0, id);
	}
}
