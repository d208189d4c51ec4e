/*
 * Turns Java 2D drawing calls into a byte stream of typed records instead of pixels, so this
 * object can be handed to any code that draws on a Graphics2D and the recorded commands read back
 * with getVectorBlob. Each supported call appends one record: a type code from the constants below
 * followed by its operands. Shapes and strings pass through the current transform and are then
 * shifted by the constructor's offsets, while the integer rectangle and polygon calls only add the
 * offsets. Color, font, stroke and paint records appear in call order, so a reader must apply them
 * before the drawing records that follow. Many Graphics2D methods record nothing and return null
 * or false.
 */
package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.norbevia.OpenVizGraphics2D;
import com.avs.openviz2.fw.PointFloat3;
import com.avs.openviz2.viewer.renderer.paint.HatchPaint;
import com.avs.openviz2.viewer.renderer.paint.SurfaceAttribute;
import com.norbevia.cgs.JavaDraw.Common.CMByteBuffer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Extends Graphics2D so it can stand in for a real drawing surface; the tag, transform and offsets
 * are per-instance state shared by all the recording methods.
 */
public class
OVVector
extends
	Graphics2D
	implements OpenVizGraphics2D
{
	// Record type codes written to the vector blob
	public final int SET_COLOR   =  0;
	public final int SET_FONT    =  1;
	public final int SET_STROKE  =  2;
	public final int SET_PAINT   =  3;
	public final int SET_CLIP    =  4;

	/**
	 * FILL_POLYGON, DRAW_LINE and DRAW_POLYGON records are each followed by a vertex count and
	 * then that many x,y pairs.
	 */
	public final int FILL_POLYGON =  5;
	public final int DRAW_LINE   =  6;
	public final int DRAW_STRING =  7;
	public final int DRAW_POLYGON=  8;
	public final int DRAW_IMAGE  =  9;

	/**
	 * Label copied into each DRAW_IMAGE record written by fillTexture; stays null until setTag is
	 * called.
	 */
	protected String m_tagText = null;
	protected java.awt.Font m_font = null;
	/**
	 * Identity transform with antialiasing and fractional metrics on; getFontRenderContext returns
	 * it as-is, so text measured by callers ignores m_transform.
	 */
	protected java.awt.font.FontRenderContext m_fontContext = new java.awt.font.FontRenderContext( null, true, true );
	/**
	 * Current user-to-device transform; starts as identity and is replaced by setTransform or
	 * extended by transform(AffineTransform).
	 */
	protected java.awt.geom.AffineTransform m_transform = new java.awt.geom.AffineTransform();
	protected java.awt.RenderingHints m_hints = new java.awt.RenderingHints(null);
	/**
	 * Accumulates every record; nothing in this class clears it, so getVectorBlob sees all output
	 * since construction.
	 */
	protected CMByteBuffer m_vectorBlob = new CMByteBuffer();
	/**
	 * Added after the transform, so the shift is in output units and is never scaled or rotated.
	 */
	protected double m_xOffset = 0;
	protected double m_yOffset = 0;

	/**
	 * Offsets apply to all later output; with offsets (100, 50), a point the transform maps to (3,
	 * 4) is written as (103, 54).
	 */
	public
	OVVector(
		double xOffset,
		double yOffset
		)
	{
		m_xOffset = xOffset;
		m_yOffset = yOffset;
	}

	/**
	 * Both dispose and destroy do nothing, so the recorded blob remains readable after either
	 * call.
	 */
	public void
	dispose()
	{
	}

	public void
	destroy()
	{
	}

	public byte[]
	getVectorBlob()
	{
		return m_vectorBlob.str();
	}

	/**
	 * The result lands in a java.awt.Point, whose setLocation rounds to the nearest integer, so
	 * fractional positions are lost here.
	 */
	protected java.awt.Point
	transform(
		java.awt.Point in
		)
	{
		java.awt.Point out = new java.awt.Point(0,0);
		m_transform.transform( in, out );
		return out;
	}

	/**
	 * The body is empty, so the diagnostic messages built throughout the class have no effect
	 * beyond the cost of building their strings.
	 */
	protected void
	trace(
		boolean twice,
		boolean yellow,
		String message
		)
	{
	}



	public void
	setTag(
		String tagText
		)
	{
		trace(true, true, "setTag( "+tagText+" )");
		// fillTexture reads the tag later, so it must be set before the fill it should label.
		m_tagText = tagText;
	}

	public void
	fillTexture(
		Shape s,
		PointFloat3 [] textureCoordinates,
		SurfaceAttribute.TextureMap textureMap
		)
	{
		trace(true,true, "fillTexture");

		// See if vertex data needed
		boolean hasOrigin = false;
		// The texture is recorded only when at least one texture coordinate is exactly (0, 0);
		// otherwise the method returns without writing anything. The texture map argument is never
		// read.
		for( int i=0 ; i < textureCoordinates.length ; ++i ) {
			if(( textureCoordinates[ i ].getX() == 0 ) && ( textureCoordinates[ i ].getY() == 0 )) {
				hasOrigin = true;
			}
		}
		if( hasOrigin == false ) { return; }

		// Find the bounding box of the transformed vertices
		double psVertexMinX   = Double.NaN;
		double psVertexMaxX   = Double.NaN;
		double psVertexMinY   = Double.NaN;
		double psVertexMaxY   = Double.NaN;
		PathIterator iter = s.getPathIterator( null );
		double [] coords = new double[6];
		while( iter.isDone() == false )
		{
			switch( iter.currentSegment( coords ))
			{
			// Points of curve segments are skipped, so for a curved outline the box covers only
			// its move and line points.
			case PathIterator.SEG_MOVETO:
			case PathIterator.SEG_LINETO:
				java.awt.geom.Point2D.Double p = new java.awt.geom.Point2D.Double( 0, 0 );
				m_transform.transform( new Point2D.Double( coords[0], coords[1] ), p );
				double x = p.x + m_xOffset;
				double y = p.y + m_yOffset;
				if(( Double.isNaN(psVertexMinX) ) || ( x < psVertexMinX )) { psVertexMinX = x; }
				if(( Double.isNaN(psVertexMaxX) ) || ( x > psVertexMaxX )) { psVertexMaxX = x; }
				if(( Double.isNaN(psVertexMinY) ) || ( y < psVertexMinY )) { psVertexMinY = y; }
				if(( Double.isNaN(psVertexMaxY) ) || ( y > psVertexMaxY )) { psVertexMaxY = y; }
				break;
			//
			//Ignore the rest of the enum's
			//
			case PathIterator.SEG_QUADTO:
			case PathIterator.SEG_CUBICTO:
			case PathIterator.SEG_CLOSE:
				break;
			}
			iter.next();
		}

		// Layout: code, tag string, then min x, min y, max x, max y. A unit square under the
		// identity transform with zero offsets gives 0, 0, 1, 1.
		m_vectorBlob.append( DRAW_IMAGE );
		m_vectorBlob.append( m_tagText, true );
		m_vectorBlob.append( psVertexMinX );
		m_vectorBlob.append( psVertexMinY );
		m_vectorBlob.append( psVertexMaxX );
		m_vectorBlob.append( psVertexMaxY );

		trace(true, true,"fillTexture( "
		      +m_tagText              + ", "
		      +psVertexMinX          + ", "
		      +psVertexMinY          + ", "
		      +psVertexMaxX          + ", "
		      +psVertexMaxY          + " )");
	}

    public void
    fillShaded(
		Shape s,
		Color[] corners
		)
	{
		trace(false, true, "fillShaded");

		// Flatten in order to make crude texture
		int rAvg = 0;
		int gAvg = 0;
		int bAvg = 0;
		int aAvg = 0;
		for( int i=0 ; i < corners.length ; ++i ) {
			rAvg += corners[ i ].getRed();
			gAvg += corners[ i ].getGreen();
			bAvg += corners[ i ].getBlue();
			aAvg += corners[ i ].getAlpha();
			trace(true, true, "   rgba="+
				corners[ i ].getRed() +", "+
				corners[ i ].getGreen() +", "+
				corners[ i ].getBlue() +", "+
				corners[ i ].getAlpha());
		}
		rAvg /= corners.length;
		gAvg /= corners.length;
		bAvg /= corners.length;
		aAvg /= corners.length;
		// Goes through setColor and fill, so the output is a SET_COLOR record followed by the
		// polygon records from handleShape.
		setColor( new Color( rAvg, gAvg, bAvg, aAvg ));
		fill( s );
		// The color afterwards is fully transparent black, which emits another SET_COLOR record;
		// the color in force before the call is not restored.
		setColor( new Color( 0, 0, 0, 0 ));
	}

	public void
	setStroke(
		Stroke s
		)
	{
		trace(true, true, "setStroke");
		// Only BasicStroke is recorded; any other Stroke emits nothing, so the previous stroke
		// record stays in effect for the reader.
		if( s instanceof BasicStroke ) {
			BasicStroke bs = (BasicStroke) s;
			// Layout: code, line width, end cap, line join, dash count, then each dash length; a
			// count of 0 means a solid line.
			m_vectorBlob.append( SET_STROKE      ) ;
			m_vectorBlob.append( bs.getLineWidth() ) ;
			m_vectorBlob.append( bs.getEndCap() ) ;
			m_vectorBlob.append( bs.getLineJoin() ) ;

			float [] dashArray = bs.getDashArray();
			if( dashArray != null )
			{
				int i ;
				int k = 0 ;
				int m = dashArray.length ;
				//
				//A zero-length entry is removed by combining the (i-1)th & (i+1)st items
				//
				for ( i = 2 ; i < m - 1 ; i++ ) {
				    if ( dashArray[i] == 0.0f ) {
					dashArray[i-1] += dashArray[i+1] ;
					//
					//we also need to move remaining elements in the array
					m -= 2 ;
					for ( k = i ; k < m ; k++ ) {
					    dashArray[k] = dashArray[k+2] ;
					}
				    }
				}
				// m is the length after merging, so only the compacted prefix is written.
				m_vectorBlob.append( m );
				for ( i = 0 ; i < m ; i++ ) {
				    m_vectorBlob.append( dashArray[i] );
				}
			}
			else {
				m_vectorBlob.append( 0 );
			}
		}
	}

	public void
	setPaint(
		Paint p
		)
	{
		// Hatch fills become SET_PAINT with the hatch number, and plain colors reuse setColor. Any
		// other paint, such as a gradient, is written as a SET_COLOR of all zeros.
		if( p instanceof HatchPaint ) {
			int hatchNumber = ((HatchPaint) p).getHatch();
			trace(true, true,"setPaint( "+hatchNumber+" )");
			m_vectorBlob.append( SET_PAINT       ) ;
			m_vectorBlob.append( hatchNumber ) ;
		}
		else if( p instanceof Color ) {
			setColor( (Color) p );
		}
		else {
			trace(false, true, "setPaint");
			m_vectorBlob.append( SET_COLOR       ) ;
			m_vectorBlob.append( 0 ) ;
			m_vectorBlob.append( 0 ) ;
			m_vectorBlob.append( 0 ) ;
			m_vectorBlob.append( 0 ) ;
		}
	}

	/**
	 * Walks the shape's path and emits one vertex-list record per subpath. The convex flag only
	 * selects fill versus outline codes: with true every subpath becomes FILL_POLYGON; with false
	 * a closed subpath becomes DRAW_POLYGON and an open one DRAW_LINE. A rectangle path (a move,
	 * three lines and a close) passed to draw yields one DRAW_POLYGON with 4 vertices.
	 */
	protected void
	handleShape(
		Shape s,
		boolean convex
		)
	{
		// Collects transformed x,y doubles for the current subpath until a move, a close or the
		// end of the path flushes them.
		CMByteBuffer vertexData = new CMByteBuffer();
		PathIterator iter = s.getPathIterator( null );
		double [] coords = new double[6];
		while( iter.isDone() == false )
		{
	    	int type2 = iter.currentSegment( coords );
			int vertexCount = 0;
			switch( type2 )
			{
			case PathIterator.SEG_MOVETO:
				vertexCount = 1;
				break;
			case PathIterator.SEG_LINETO:
				vertexCount = 1;
				break;
			// Curves are not flattened; their control and end points are appended as plain
			// vertices, so curves come out as straight lines through the control points.
			case PathIterator.SEG_QUADTO:
				vertexCount = 2;
				break;
			case PathIterator.SEG_CUBICTO:
				vertexCount = 3;
				break;
			case PathIterator.SEG_CLOSE:
				vertexCount = 0;
				break;
			}
			// A new move means the previous subpath was left open, so it is flushed as an open run
			// before the new start point is added.
			if(( type2 == PathIterator.SEG_MOVETO ) && ( vertexData.pcount() != 0 ))
			{
				m_vectorBlob.append( convex ? FILL_POLYGON : DRAW_LINE );
				// The vertex count is the byte length over 16, one x and one y per vertex,
				// assuming each appended double takes eight bytes.
				m_vectorBlob.append( vertexData.pcount()/16 );
				m_vectorBlob.append( vertexData.str() );
				vertexData.reset();
			}
			for( int i=0 ; i < vertexCount ; ++i )
			{
				java.awt.geom.Point2D.Double p = new java.awt.geom.Point2D.Double( 0, 0 );
				m_transform.transform( new Point2D.Double( coords[2*i], coords[2*i+1] ), p );
				double x = p.x + m_xOffset;
				double y = p.y + m_yOffset;
				vertexData.append( x );
				vertexData.append( y );

			}
			// Resetting after a close keeps a following move from flushing the same subpath again.
			if( type2 == PathIterator.SEG_CLOSE )
			{
				m_vectorBlob.append( convex ? FILL_POLYGON : DRAW_POLYGON );
				m_vectorBlob.append( vertexData.pcount()/16 );
				m_vectorBlob.append( vertexData.str() );
				vertexData.reset();
			}
			iter.next();
		}
		// A trailing subpath with no close is written as an open run.
		if( vertexData.pcount() != 0 )
		{
			m_vectorBlob.append( convex ? FILL_POLYGON : DRAW_LINE );
			m_vectorBlob.append( vertexData.pcount()/16 );
			m_vectorBlob.append( vertexData.str() );
		}
	}


	public void
	fill(
		Shape s
		)
	{
		trace(true, true, "fill");
		handleShape( s, true );
	}

	public void
	draw(
		Shape s
		)
	{
		trace(true, true, "draw");
		handleShape( s, false );
	}

	public void
	setTransform(
		java.awt.geom.AffineTransform Tx
		)
	{
		trace(true, true, "setTransform");
		// Stored as a clone, so later changes to the caller's object do not alter output;
		// getTransform likewise hands out a copy.
		m_transform = (java.awt.geom.AffineTransform)(Tx.clone());
	}

	public java.awt.geom.AffineTransform
	getTransform()
	{
		trace(true, true, "getTransform");
		return (java.awt.geom.AffineTransform)(m_transform.clone());
	}

	public FontRenderContext
	getFontRenderContext()
	{
		return m_fontContext;
	}







	public void
	drawString(
		String text,
		int x,
		int y
		)
	{
		trace(true, true, "drawString( \""+text+"\" )");
		// The anchor is rounded to integers by transform before the offsets are added.
		java.awt.Point tL = transform(new java.awt.Point( x, y ));
		// Text angle in degrees, derived from how the transform maps a horizontal unit
		java.awt.Point r1 = transform(new java.awt.Point( 0, 0 ));
		// Under the identity transform (100, 0) maps to (100, 0), giving atan2(0, 100) = 0
		// degrees; a transform sending it to (0, 100) gives atan2(-100, 0) = -90. Y is negated
		// because device y grows downward. Sampling 100 units rather than 1 keeps transform's
		// integer rounding from distorting the direction.
		java.awt.Point r2 = transform(new java.awt.Point( 100, 0 ));
		double scaleX = r2.x - r1.x;
		double scaleY = -(r2.y - r1.y);
		double angle = java.lang.Math.atan2( scaleY, scaleX ) * 180.0 / 3.141592654;

		// Layout: code, x, y, angle in degrees, then the text; font and size come from the last
		// SET_FONT record.
		m_vectorBlob.append( DRAW_STRING );
		m_vectorBlob.append( tL.x + m_xOffset );
		m_vectorBlob.append( tL.y + m_yOffset );
		m_vectorBlob.append( angle );
		m_vectorBlob.append( text, true );
	}



	/**
	 * Stores the hint; hints are not applied to the vector output.
	 */
	public void
	setRenderingHint(
		RenderingHints.Key				hKey,
		Object                          value
		)
	{
		m_hints.put( hKey, value );
	}

	public RenderingHints
	getRenderingHints()
	{
		// Returns the live map, so edits by the caller change the stored hints.
		return m_hints;
	}




	public void
	setClip(
		int  x,
		int  y,
		int  width,
		int  height
		)
	{
		// Clip rectangles are not recorded, so the output is never clipped.
		trace(false, true, "setClip");
	}

         public void
          setColor(
              java.awt.Color c
              )
          {
	         int r = c.getRed();
	         int g = c.getGreen();
	         int b = c.getBlue();
         	  int a = c.getAlpha();

	  	    
		trace(true, true,   "setColor( "
		      +r          + ", "
		      +g          + ", "
		      +b          + ", "
		      +a          + " )"); 
        
		 // Layout: code, then red, green, blue and alpha, each from 0 to 255.
		 m_vectorBlob.append( SET_COLOR ) ;
		m_vectorBlob.append( r ) ;
		m_vectorBlob.append( g ) ;
		m_vectorBlob.append( b ) ;
		m_vectorBlob.append( a ) ;
 	}
    

	public void
	setFont(
		java.awt.Font 			font
		)
	{
		trace(true, true,   "setFont( \""
		      + font.getFontName()
		      + "\", "
		      +font.getSize2D()
		      +" )"); 

		// Saved for drawString
		m_font = font;

		String face = m_font.getFontName();
		boolean is_bold = m_font.isBold();
		double  pt_size = m_font.getSize2D();
		boolean is_italic = m_font.isItalic();
		// Underline and strikethrough are always written as 0.
		boolean is_under = false;
		boolean is_strike = false;

		// Font names containing a dot are replaced by the default face
		if( font.getFontName().indexOf( "." ) != -1 ) {
			// set to default
			face = "Andale WT";
		}

		// Layout: code, face name, point size, then the bold, italic, underline and strike flags
		// as 1 or 0.
		m_vectorBlob.append( SET_FONT ) ;
		m_vectorBlob.append( face, true ) ;
		m_vectorBlob.append( pt_size ) ;
		m_vectorBlob.append( is_bold ? 1 : 0 ) ;
		m_vectorBlob.append( is_italic ? 1 : 0 ) ;
		m_vectorBlob.append( is_under ? 1 : 0 ) ;
		m_vectorBlob.append( is_strike? 1 : 0 ) ;
	}

    public void    fillRect(int x, int y, int width, int height){

	    trace(true, true,  "fillRect( " +x+", " +y+", " +width+", "  +height +" )"); 

		// Corners get the offsets only, not m_transform. Far edges are inclusive, so x = 10 and
		// width = 5 give corners at x 10 and 14 before the offset.
		m_vectorBlob.append( FILL_POLYGON ) ;
		m_vectorBlob.append( 4 ) ;
		m_vectorBlob.append( x + m_xOffset ) ;
		m_vectorBlob.append( y + m_yOffset) ;
		m_vectorBlob.append( x + width - 1 + m_xOffset ) ;
		m_vectorBlob.append( y + m_yOffset) ;
		m_vectorBlob.append( x + width - 1 + m_xOffset) ;
		m_vectorBlob.append( y + height -1  + m_yOffset) ;
		m_vectorBlob.append( x +  + m_xOffset) ;
		m_vectorBlob.append( y + height - 1 + m_yOffset) ;
	}

    public void    fillOval(int x, int y, int width, int height){
	    // Ovals record nothing.
	    trace(false, true, "fillOval");
	}
	
    public void      fillPolygon(int v1[], int v2[], int nop) {
        trace(true, true, "fillPolygon");
	// Same layout as the shape records, but points are used as given plus the offsets, without
	// m_transform; nop larger than either array's length makes the indexing throw.
	m_vectorBlob.append( FILL_POLYGON ) ;
	m_vectorBlob.append( nop ) ;
	int i ;

	for ( i = 0 ; i < nop ; i++ ) {
	    
            m_vectorBlob.append( v1[i] + m_xOffset ) ;
            m_vectorBlob.append( v2[i] + m_yOffset ) ;	    
	}
    }

    public void drawLine(int x1, int y1, int x2, int y2){
	// Integer lines record nothing; draw with a Line2D produces a two-vertex DRAW_LINE record
	// instead.
	trace(false, true, "drawLine");
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
	trace(false, true, "drawImage");
	// Returns false and records no image.
	return false;
    }
    
    public Rectangle getClipBounds() {
	trace(false, true, "getClipBounds");
	// Null is the Graphics convention for no clip, consistent with clips never being recorded.
	return null;
    }
    
    public void transform (AffineTransform tx){
	//Concatenates current Transform with tx Transform 
	trace(true, true, "transform");
	// Concatenation applies tx to incoming coordinates first and the existing transform second, as
	// Graphics2D.transform specifies.
	m_transform.concatenate(tx);
    }
    // Null Operations Below -just to satisfy compile/link.
    
    public void nullop (){
	// Every method below routes here and records nothing; getters return null or false, so callers
	// must not rely on their results.
	trace(false, true,"Error - a null op function has been called");
    }
    
    public Stroke getStroke(){
	// The stroke is not kept, so this returns null even after setStroke.
	nullop();
	return null;
    }
    
    public boolean drawImage(Image img,
			     AffineTransform xform,
			     ImageObserver obs){
	nullop();
	return false;
    }
    
    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
	nullop();
    }

    @Override
    public void drawRenderedImage(RenderedImage rendImg, AffineTransform xform) {
	nullop();
    }

    @Override
    public void drawRenderableImage(RenderableImage rendOp, AffineTransform xfAffineTransform) {
	nullop();
    }

    @Override
    public void drawString(String str, float x, float y) {
	// Only the int drawString is recorded; the float and attributed forms and glyph vectors emit
	// nothing.
	nullop();
    }

    @Override
    public void drawString(AttributedCharacterIterator str, int x, int y) {
	nullop();
    }

    @Override
    public void drawString(AttributedCharacterIterator str, float x, float y) {
	nullop();
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
	nullop();
    }

    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
	nullop();
	// Always false, so hit testing never reports a match.
	return false;   // Hit not handled yet
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
	nullop();
	return null;
    }

    @Override
    public void setComposite(Composite comp) {
	nullop();
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
	nullop();
	return null;
    }

    @Override
    public void setRenderingHints(Map<?, ?> hints) {
	nullop();
    }

    @Override
    public void addRenderingHints(Map<?, ?> hints) {
	nullop();
    }

    @Override
    public void translate(int x, int y) {
	// translate, rotate, scale and shear are ignored, so callers that position output must use
	// transform or setTransform.
	nullop();
    }

    @Override
    public void translate(double tx, double ty) {
	nullop();
    }

    @Override
    public void rotate(double theta) {
	nullop();
    }

    @Override
    public void rotate(double theta, double x, double y) {
	nullop();
    }

    @Override
    public void scale(double sx, double sy) {
	nullop();
    }

    @Override
    public void shear(double shx, double shy) {
	nullop();
    }

    @Override
    public Paint getPaint() {
	nullop();
	return null;
    }

    @Override
    public Composite getComposite() {
	nullop();
	return null;
    }

    @Override
    public void setBackground(Color color) {
	nullop();
    }

    @Override
    public Color getBackground() {
	nullop();
	return null;
    }

    @Override
    public void clip(Shape s) {
	nullop();
    }

    @Override
    public Graphics create() {
	// No child context is made; code that calls create on this object receives null.
	nullop();
	return null;
    }

    @Override
    public Color getColor() {
	// Null even after setColor, because the color goes into the blob rather than being kept.
	nullop();
	return null;
    }

    @Override
    public void setPaintMode() {
	nullop();
    }

    @Override
    public void setXORMode(Color c1) {
	nullop();
    }

    @Override
    public Font getFont() {
	// Null even though setFont keeps m_font.
	nullop();
	return null;
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
	nullop();
	return null;
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
	nullop();
    }

    @Override
    public Shape getClip() {
	nullop();
	return null;
    }

    @Override
    public void setClip(Shape clip) {
	// A Shape clip is ignored like the rectangle form.
	nullop();
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	nullop();
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
	nullop();
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	nullop();
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	nullop();
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
	nullop();
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	nullop();
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	nullop();
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
	nullop();
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	nullop();
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
	// Image drawing records nothing in any overload; only fillTexture emits a DRAW_IMAGE record.
	nullop();
	return false;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
	nullop();
	return false;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
	nullop();
	return false;
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
	nullop();
	return false;
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
	nullop();
	return false;
    }
}
