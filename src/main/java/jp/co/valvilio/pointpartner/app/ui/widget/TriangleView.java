/*
 * Draws a white filled triangle that spans the view's bounds. Its shape is set by an integer read
 * once from the layout attributes: 0 points down, 1 points up, 2 is a right triangle with its
 * right angle at the bottom-left, and any other value puts the right angle at the bottom-right.
 */
package jp.co.valvilio.pointpartner.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.push.ResourceIds;

public class TriangleView extends View {

	public final int direction;

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/*
		 * Initialize with custom attributes.
		 */
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, 
				ResourceIds.otherResourceIds, 
				0, 0);
		try {
			// Index 0 of the obtained array; when the attribute is absent, the default 0 gives the
			// downward triangle.
			direction = styledAttributes.getInteger(0, 0);
		} finally {
			styledAttributes.recycle();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		int width = getWidth();
		int height = getHeight();
		Path path = new Path();

		/*
		 * The following code takes the difference in height and width
		 * to correctly render triangles of different shapes.
		 */
		if (direction == 0) {
			// With no moveTo, the path starts at the top-left origin. A 41x20 view gives (0,0),
			// (20,20), (41,0), since integer division makes 41/2 equal 20.
			path.lineTo(width/2, height);
			path.lineTo(width, 0);
			path.lineTo(0, 0);
		} else if (direction == 1) {
			path.moveTo(0, height);
			path.lineTo(width/2, 0);
			path.lineTo(width, height);
			path.lineTo(0, height);
		} else if (direction == 2) {
			path.moveTo(width, height);
			path.lineTo(0, 0);
			path.lineTo(0, height);
		} else {
			path.moveTo(width, height);
			path.lineTo(width, 0);
			path.lineTo(0, height);
		}
		path.close();
		canvas.drawPath(path, paint);
	}
}
