/*
 * Turns a touch stroke over a 3x3 grid of circles into an ordered list of distinct cells.
 * onTouchEvent feeds each touch point to detectAndAddHit. That method uses getHit to find the cell
 * under the point, fills in any cell jumped over, records the cell in mPattern and
 * mPatternDrawLookup, and tells the listener. Lifting the finger reports the finished list.
 * onSizeChanged sets the square size that both the hit tests and onDraw rely on. The pattern stays
 * on show after the finger lifts, until clearPattern or the next touch down.
 */
package com.selvalin.qiyirong.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.selvalin.qiyirong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid. A stroke across the circles records a pattern of cells and reports it to
 * the OnPatternListener; setDisplayMode then shows the pattern as correct or wrong. Circles and
 * lines are drawn with Paint in the colours of the LockPatternView attributes.
 */
public class LockPatternView extends View {
	// Only the middle 60% of a cell's square counts as a hit, so a stroke can pass between circles.
	private static final float HIT_FACTOR = 0.6f;

	/**
	 * A cell of the grid, row and column 0 to 2.
	 */
	public static class Cell {
		private final int row;
		private final int column;
		/**
		 * Cells are built once in this table and shared, so two cells for the same position are
		 * the same object.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * The same row and column always give the same Cell.
		 */
		public static Cell of(int row, int column) {
			// A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return sCells[row][column];
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private OnPatternListener mOnPatternListener;
	/**
	 * The stroke so far, in order. mPatternDrawLookup mirrors it by position, so detectAndAddHit
	 * never adds a cell twice.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	/**
	 * Last touch point, drawn as the loose end of the line while a stroke is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mEnableHapticFeedback = true;
	private boolean mPatternInProgress = false;
	/**
	 * Size in px of one cell's square: a third of the padded width or height.
	 */
	private float mSquareWidth;
	private float mSquareHeight;
	private int mLineColor;
	private int mBtnNormal;
	private int mBtnTouched;
	private int mCircleNormal;
	private int mCircleGreen;
	private int mCircleRed;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		// Each colour falls back to the ARGB default shown when the layout does not set that
		// attribute.
		mLineColor = a.getColor(R.styleable.LockPatternView_line, 0xFF4CAF50);
		mBtnNormal = a.getColor(R.styleable.LockPatternView_btnNormal, 0xFFCCCCCC);
		mBtnTouched = a.getColor(R.styleable.LockPatternView_btnTouched, 0xFF4CAF50);
		mCircleNormal = a.getColor(R.styleable.LockPatternView_circleNormal, 0xFFCCCCCC);
		mCircleGreen = a.getColor(R.styleable.LockPatternView_circleGreen, 0xFF4CAF50);
		mCircleRed = a.getColor(R.styleable.LockPatternView_circleRed, 0xFFE53935);
		// The TypedArray is returned to the system once all colours are read.
		a.recycle();
		setClickable(true);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		// Resetting also returns the mode to Correct, so a wrong pattern's red does not carry into
		// the next stroke.
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A side the parent leaves open (as in a scroll view) takes the other side's size.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		// The smaller side then wins so the grid is square: a space 1080 wide and 1500 high
		// becomes 1080 by 1080.
		width = height = Math.min(width, height);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With a width of 330 and 15 px of padding on each side, each square is 100 px wide.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// setEnabled(false) blocks input.
		if (!isEnabled()) {
			return false;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every touch down starts a fresh pattern, dropping any finished one still on show.
			resetPattern();
			if (detectAndAddHit(x, y) != null) {
				mPatternInProgress = true;
				notifyPatternStarted();
			} else if (mPatternInProgress) {
				mPatternInProgress = false;
				notifyPatternCleared();
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Batched historical points are replayed in order, so a fast swipe still hits circles
			// crossed between events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			moveTo(x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A stroke that never touched a circle reports nothing on release.
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				notifyPatternDetected();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled stroke is discarded instead of reported.
			if (mPatternInProgress) {
				mPatternInProgress = false;
				resetPattern();
				notifyPatternCleared();
			}
			return true;
		}
		return false;
	}

	private void moveTo(float x, float y) {
		final int sizeBefore = mPattern.size();
		// A stroke that starts outside the circles begins the pattern at its first hit.
		if (detectAndAddHit(x, y) != null && sizeBefore == 0) {
			mPatternInProgress = true;
			notifyPatternStarted();
		}
		mInProgressX = x;
		mInProgressY = y;
	}

	private Cell detectAndAddHit(float x, float y) {
		final int row = getHit(y, getPaddingTop(), mSquareHeight);
		final int column = getHit(x, getPaddingLeft(), mSquareWidth);
		// A point outside every hit zone, or on a cell already used, adds nothing.
		if (row < 0 || column < 0 || mPatternDrawLookup[row][column]) {
			return null;
		}
		final Cell cell = Cell.of(row, column);
		if (!mPattern.isEmpty()) {
			// A stroke straight across a circle takes it too: (0,0) to (0,2) adds (0,1) first.
			final Cell last = mPattern.get(mPattern.size() - 1);
			final int dRow = row - last.row;
			final int dColumn = column - last.column;
			// A jump of two happens only when neither difference is 1. So (0,0) to (2,2) adds
			// (1,1) first, while (0,0) to (2,1) adds nothing extra.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				final Cell gap = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
				// A middle cell that is already lit is not added again.
				if (!mPatternDrawLookup[gap.row][gap.column]) {
					addCellToPattern(gap);
				}
			}
		}
		addCellToPattern(cell);
		if (mEnableHapticFeedback) {
			// These flags make the feedback play even when the view's or the system's setting
			// turns it off.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return cell;
	}

	/**
	 * The row or column whose hit zone holds pos, or -1.
	 */
	private int getHit(float pos, int start, float square) {
		// With a 100 px square and no padding the hit zones are 20 to 80, 120 to 180 and 220 to
		// 280, so a position of 100 returns -1.
		final float hitSize = square * HIT_FACTOR;
		final float offset = start + (square - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitStart = offset + square * i;
			if (pos >= hitStart && pos <= hitStart + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private void addCellToPattern(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			// The listener gets the live list, which later touches change.
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	private void notifyPatternStarted() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternStart();
		}
	}

	private void notifyPatternDetected() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternDetected(mPattern);
		}
	}

	private void notifyPatternCleared() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCleared();
		}
	}

	private float getCenterX(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterY(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int count = mPattern.size();
		// With 100 px squares the circle radius is 35, the line is 7 wide, the ring stroke 3.5 and
		// the inner dot about 11.7.
		final float radius = Math.min(mSquareWidth, mSquareHeight) * 0.35f;
		final boolean wrong = mPatternDisplayMode == DisplayMode.Wrong;

		if (count > 0) {
			// The path is rebuilt from the cells on every draw.
			mPath.rewind();
			for (int i = 0; i < count; i++) {
				final Cell cell = mPattern.get(i);
				if (i == 0) {
					mPath.moveTo(getCenterX(cell.column), getCenterY(cell.row));
				} else {
					mPath.lineTo(getCenterX(cell.column), getCenterY(cell.row));
				}
			}
			// While the finger is still down, the line runs on from the last cell to the touch
			// point.
			if (mPatternInProgress) {
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(wrong ? mCircleRed : mLineColor);
			mPathPaint.setStrokeWidth(radius / 5);
			canvas.drawPath(mPath, mPathPaint);
		}

		mCirclePaint.setStrokeWidth(radius / 10);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				final boolean lit = mPatternDrawLookup[i][j];
				final float cx = getCenterX(j);
				final float cy = getCenterY(i);
				mCirclePaint.setStyle(Paint.Style.STROKE);
				// Unlit circles use the normal colour; lit ones are red in Wrong mode and green
				// otherwise.
				mCirclePaint.setColor(!lit ? mCircleNormal : wrong ? mCircleRed : mCircleGreen);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				mCirclePaint.setStyle(Paint.Style.FILL);
				mCirclePaint.setColor(!lit ? mBtnNormal : wrong ? mCircleRed : mBtnTouched);
				canvas.drawCircle(cx, cy, radius / 3, mCirclePaint);
			}
		}
	}
}
