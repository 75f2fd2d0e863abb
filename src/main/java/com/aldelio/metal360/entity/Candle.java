package com.aldelio.metal360.entity;

/**
 * One K-line bar: open, high, low and close, keyed by its formatted time (key) and carrying the
 * server's raw date string (date).
 */
public class Candle {
	private double open;
	private double high;
	private double low;
	private double close;
	private String key;
	private String date;

	public Candle(double open, double high, double low, double close, String key) {
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.key = key;
	}

	public double getOpen() {
		return open;
	}

	public double getHigh() {
		return high;
	}

	public double getLow() {
		return low;
	}

	public double getClose() {
		return close;
	}

	public String getKey() {
		return key;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
