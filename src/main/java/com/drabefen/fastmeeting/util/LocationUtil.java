/*
 * Maps touch coordinates to video screen slots. getLocation tests the on-screen rectangles of the
 * frames in MainMeetingActivity's video view, while getLocaltionSwitchVideo computes a cell in an
 * even grid of ScreenInfo.vWidth by vHeight cells. Both depend on ScreenInfo.DisplayMode and
 * return -1 on a miss.
 */
package com.drabefen.fastmeeting.util;

import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.ui.block.BaseScreen;

public class LocationUtil {

	/**
	 * Needs MainMeetingActivity.instance set and at least DisplayMode screens; returns the index
	 * of the first frame containing the screen point.
	 */
	public static int getLocation(int X, int Y) {
		BaseScreen[] screens = MainMeetingActivity.instance.videoScreenView.screens;
		int frameLocation = 0;
		for(frameLocation = 0; frameLocation < ScreenInfo.DisplayMode; frameLocation++){
			int[] locations = new int[2];
			int width = 0;
			int height = 0;
			screens[frameLocation].frameLayout.getLocationOnScreen(locations);
			width = screens[frameLocation].frameLayout.getWidth();
			height= screens[frameLocation].frameLayout.getHeight();
			// Converts screen coordinates into the frame's own space by subtracting its on-screen
			// origin.
			final int xInFrame = X - locations[0];
			final int yInFrame = Y - locations[1];
			if(xInFrame>=0 && xInFrame <= width && yInFrame >= 0 && yInFrame < height){
				return frameLocation;
			}
		}
		frameLocation = -1;
		return frameLocation;
	}

	public static int getLocaltionSwitchVideo(int X, int Y) {
		int location = -1;
		int spaceWidth = ScreenInfo.vWidth;
		int spaceHeight = ScreenInfo.vHeight;
		// Columns are the floor of sqrt(DisplayMode) and rows are DisplayMode / columns, so mode 4
		// gives 2x2 and mode 3 gives 1x3. Mode 0 makes the division throw ArithmeticException.
		int index_X = (int)Math.sqrt(ScreenInfo.DisplayMode);
		int index_Y = ScreenInfo.DisplayMode/index_X;
		if(ScreenInfo.DisplayMode == 6){ index_X = 3;index_Y = 3;}
		for(int i = 0; i < index_Y; i++){
			for(int j = 0; j < index_X; j++){
				// Cells do not overlap, so at most one cell matches; with 2x2 cells, a point at
				// (1.5 vWidth, 0.5 vHeight) gives row 0, column 1, location 1.
				if(X >= j * spaceWidth && X < (j+1) * spaceWidth && Y>= i*spaceHeight && Y < (i+1) * spaceHeight){
					location = i * index_X + j;
				}
			}
		}
		// In 6-screen mode cells 0, 1, 3 and 4 form the large screen; a miss stays -1
		if(ScreenInfo.DisplayMode == 6 && location != -1){
			// Cell 7 becomes 4 and cell 5 becomes 2; cell 2, the only one left, becomes 1.
			if(location >= 5){
				location = location -3;
			}else if(location != 0 && location != 1 && location != 3 && location != 4){
				location = 1;
			}else{
				location = 0;
			}
		}
		return location;
	}


	/**
	 * Prints the on-screen x and y of each visible frame to standard output.
	 */
	public void display() {
		BaseScreen[] screens = MainMeetingActivity.instance.videoScreenView.screens;
		for(int frameLocation = 0; frameLocation < ScreenInfo.DisplayMode; frameLocation++){
			int[] locations = new int[2];
			screens[frameLocation].frameLayout.getLocationOnScreen(locations);
			System.out.println("测试工具条： " + "宽=" + locations[0] + "高" + locations[1]);
		}
	}

}
