package com.hg.gunsandglory2.achievements;

/**
 * One achievement: its name, its remote id and the progress (0..1) it holds.
 */
public class Achievement {

	private final String name;
	private final int openFeintID;
	private float percentageDone;

	public Achievement(String name, int openFeintID) {
		this.name = name;
		this.openFeintID = openFeintID;
	}

	public String getName() {
		return name;
	}

	public int getOpenFeintID() {
		return openFeintID;
	}

	public float getPercentageDone() {
		return percentageDone;
	}

	public void setPercentageDone(float percentageDone) {
		this.percentageDone = Math.min(1.0f, percentageDone);
	}
}
