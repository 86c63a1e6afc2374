package com.lanveria.customer.service.model;

/**
 * One complaint of the complaint list: its number, date, the reply and the additional complaint.
 */
public class ComplainRecord {

	private int number;

	private String date;

	private String reply;

	private String addition;

	private boolean unread;

	public ComplainRecord(int number, String date, String reply, String addition, boolean unread) {
		this.number = number;
		this.date = date;
		this.reply = reply;
		this.addition = addition;
		this.unread = unread;
	}

	public int getNumber() {
		return number;
	}

	public String getDate() {
		return date;
	}

	public String getReply() {
		return reply;
	}

	public String getAddition() {
		return addition;
	}

	public boolean hasUnread() {
		return unread;
	}
}
