package com.selvalin.qiyirong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvalin.qiyirong.view.mine.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves and checks the gesture pattern. A pattern is written as one digit per cell, 1 to 9 row by
 * row (cell (0,0) is "1", cell (2,2) is "9"), the same digits the service keeps as hand_password.
 */
public class LockPatternUtils {

	private static final String FILE_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";

	private SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
		}
		return sb.toString();
	}

	public static List<LockPatternView.Cell> stringToPattern(String string) {
		List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
		for (int i = 0; i < string.length(); i++) {
			int index = string.charAt(i) - '1';
			result.add(LockPatternView.Cell.of(index / 3, index % 3));
		}
		return result;
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		preferences.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
	}

	/**
	 * The saved pattern string, or null when none is saved.
	 */
	public String getLockPaternString() {
		return preferences.getString(KEY_PATTERN, null);
	}

	/**
	 * True only when a pattern is saved and the drawn one equals it.
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = getLockPaternString();
		return saved != null && saved.equals(patternToString(pattern));
	}

	public void clearLock() {
		preferences.edit().remove(KEY_PATTERN).commit();
	}
}
