/*
 * Wraps a ScrollList laid out as a grid and paints it as a table. The constructor measures the
 * layout and derives the column count from how many leading items, in sorted order, share one y
 * coordinate. It then gets each row's and column's pixel extent from the item anchors and places a
 * divider line midway between neighbours. paint fills the head and body, draws the grid and
 * border, shifts every item position into the box, paints the layout, and shifts the positions
 * back.
 */
package app.font;

import javax.microedition.lcdui.Graphics;

final public class TableGrid extends Box
{
	// style
	private int
		headColor,
		bodyColor,
		gridColor,
		borderColor,
		lineWidth;

	// content
	private ScrollList layout;
	private int[] rowLines;
	private int[] colLines;

	/* CONSTRUCTOR *****************************************************************/

	// (!) layout is adjusted to be sure that there's at least one pixel inset on each side
	public TableGrid( ScrollList layout, int headColor, int bodyColor, int gridColor, int borderColor, int lineWidth )
	{
		this.headColor = headColor;
		this.bodyColor = bodyColor;
		this.gridColor = gridColor;
		this.borderColor = borderColor;
		this.lineWidth = lineWidth;

		// must call measureContent on container layout
		ScrollList l = this.layout = layout;

		// contentBounds must be measured first; the +2 leaves a one-pixel inset on each side.
		l.measureContent();
		width = l.contentBounds[2] + 2;
		height = l.contentBounds[3] + 2;

		int[] sortedOrder = l.sortedOrder();

		// get column count
		int cols = 1;
		// Columns are counted as consecutive items with equal y, stopping at the first change. For
		// example, if the first three share y = 20 and the fourth has y = 40, cols is 3, and 6
		// items give 2 rows. Integer division drops any items left over.
		for ( int i = 0; i < sortedOrder.length-1; i++ )
			if ( l.positions[ sortedOrder[i] ][1] == l.positions[ sortedOrder[i+1] ][1] )
				++cols;
			else
				break;

		// get row count
		int rows = sortedOrder.length / cols;

		// get row grid lines
		int[][] rowBounds = new int[ rows ][2];

		for ( int r = 0; r < rows; r++ )
		{
			// 10000 starts the running minimum, so the first item's top always replaces it.
			rowBounds[r][0] = 10000;
			for ( int c = 0; c < cols; c++ )
			{
				int v = l.positions[ sortedOrder[ r * cols + c ] ][1];
				int h = l.items[ sortedOrder[ r * cols + c ] ].height;

				// Items are placed by anchor, so y is turned into a top edge: VCENTER subtracts
				// half the height and BOTTOM subtracts all of it. Edges are then made relative to
				// the content's top.
				if ( ( l.items[ sortedOrder[ r * cols + c ] ].anchor & Graphics.VCENTER ) != 0 ) v -= h >> 1;
				else if ( ( l.items[ sortedOrder[ r * cols + c ] ].anchor & Graphics.BOTTOM ) != 0 ) v -= h;
				rowBounds[r][0] = Math.min( rowBounds[r][0], v - l.contentBounds[1] );
				rowBounds[r][1] = Math.max( rowBounds[r][1], (v + h) - l.contentBounds[1] );
			}
		}

		// get col grid lines
		int[][] colBounds = new int[ cols ][2];

		for ( int c = 0; c < cols; c++ )
		{
			colBounds[c][0] = 10000;
			for ( int r = 0; r < rows; r++ )
			{
				int v = l.positions[ sortedOrder[ r * cols + c ] ][0];
				int w = l.items[ sortedOrder[ r * cols + c ] ].width;

				if ( ( l.items[ sortedOrder[ r * cols + c ] ].anchor & Graphics.HCENTER ) != 0 ) v -= w >> 1;
				else if ( ( l.items[ sortedOrder[ r * cols + c ] ].anchor & Graphics.RIGHT ) != 0 ) v -= w;
				colBounds[c][0] = Math.min( colBounds[c][0], v - l.contentBounds[0] );
				colBounds[c][1] = Math.max( colBounds[c][1], (v + w) - l.contentBounds[0] );
			}
		}

		// row lines
		rowLines = new int[ rowBounds.length - 1 ];
		// The addition binds before the shift, so this is the midpoint plus one. A row ending at
		// 12 followed by one starting at 16 gives (28 >> 1) + 1 = 15.
		for ( int i2 = 0; i2 < rowBounds.length - 1; i2++ )
			rowLines[i2] = ( rowBounds[i2][1] + rowBounds[i2+1][0] >> 1 ) + 1;

		// col lines
		colLines = new int[ colBounds.length - 1 ];
		for ( int i2 = 0; i2 < colBounds.length - 1; i2++ )
			colLines[i2] = ( colBounds[i2][1] + colBounds[i2+1][0] >> 1 ) + 1;
	}

	public final void paint()
	{
		// get relative position of box itself
		int x1 = 0;
		int y1 = 0;

		// Only centred anchors move the box; any other anchor paints from the origin.
		if ( ( anchor & Graphics.HCENTER ) != 0 )
			x1 -= width >> 1;
		if ( ( anchor & Graphics.VCENTER ) != 0 )
			y1 -= height >> 1;
		// The head band runs down to the first row line, which is used as its height.
		int head = rowLines.length > 0 ? rowLines[0] : height; // a single row is all head

		// style: head
		if ( headColor != -1 )
		{
			BitmapFont.graphics.setColor( headColor );
			BitmapFont.graphics.fillRect( x1, y1, width, head );
		}

		// style: body
		if ( bodyColor != -1 )
		{
			BitmapFont.graphics.setColor( bodyColor );
			BitmapFont.graphics.fillRect( x1, y1 + head, width, height - head );
		}

		// grid
		if ( gridColor != -1 )
		{
			BitmapFont.graphics.setColor( gridColor );

			// col lines: head
			for ( int i = 0; i < colLines.length; i++ )
				BitmapFont.graphics.fillRect( x1 + colLines[i], y1, lineWidth, head );

			// row lines: table
			for ( int i = 0; i < rowLines.length; i++ )
				BitmapFont.graphics.fillRect( x1, y1 + rowLines[i], width, lineWidth );

			// col lines: body
			for ( int i = 0; i < colLines.length; i++ )
				BitmapFont.graphics.fillRect( x1 + colLines[i], y1 + head, lineWidth, height - head );
		}

		// border
		BitmapFont.graphics.setColor( borderColor );
		BitmapFont.graphics.fillRect( x1, y1, width, lineWidth );
		BitmapFont.graphics.fillRect( x1, y1 + height - lineWidth, width, lineWidth );
		BitmapFont.graphics.fillRect( x1, y1, lineWidth, height );
		BitmapFont.graphics.fillRect( x1 + width - lineWidth, y1, lineWidth, height );

		// content: calculate translation
		x1 += BitmapFont.graphics.getTranslateX() - layout.contentBounds[0] + lineWidth;
		y1 += BitmapFont.graphics.getTranslateY() - layout.contentBounds[1] + lineWidth;

		// content: translate everything
		for ( int i = 0; i < layout.itemCount; i++ ) {
			// The layout's own position array is changed in place, which is why the same offset is
			// subtracted after painting.
			layout.positions[i][0] += x1;
			layout.positions[i][1] += y1;
		}

		layout.paint();

		// content: undo
		for ( int i = 0; i < layout.itemCount; i++ ) {
			layout.positions[i][0] -= x1;
			layout.positions[i][1] -= y1;
		}
	}
}
