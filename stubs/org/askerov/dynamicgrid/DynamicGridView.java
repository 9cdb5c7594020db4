package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Stand-in for the DynamicGridView library, which no registry serves: a GridView with an edit
 * mode in which dragging an item onto another cell moves it there in its BaseDynamicGridAdapter.
 */
public class DynamicGridView extends GridView {

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private boolean editMode;
	private int dragPosition = INVALID_POSITION;
	private OnDragListener dragListener;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
	}

	public void setOnDragListener(OnDragListener listener) {
		dragListener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	// Enters edit mode with the item at position picked up, as a long press does
	public void startEditMode(int position) {
		editMode = true;
		startDrag(position);
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
	}

	private void startDrag(int position) {
		dragPosition = position;
		if (position != INVALID_POSITION && dragListener != null)
			dragListener.onDragStarted(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editMode)
			return super.onTouchEvent(event);
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(position);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragPosition != INVALID_POSITION && position != INVALID_POSITION
					&& position != dragPosition) {
				((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, position);
				if (dragListener != null)
					dragListener.onDragPositionsChanged(dragPosition, position);
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
		}
		return true;
	}
}
