/*
 * Holds the attributes of a VML fill element: colours, opacities, image source, gradient angle,
 * focus and similar settings. Most string attributes are stored as given. Angle, focus and opacity
 * strings are parsed to floats, and the on flag to a boolean, before they reach the typed setters.
 * The focus size and focus position are mutable objects that the string setters update in place,
 * so setDefaultMember or the object setters must run before those string setters.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonSize;

public class VElementFill
    extends VElementBase
{
	public static final String NAME = "v:fill";

    private String mType;
    private boolean mOn;
    private String mColor;
    private float mOpacity;
    private String mColor2;
    private float mOpacity2;
    private String mSrc;
    private String mSize;
    private String mOrigin;
    private String mPosition;
    private String mAspect;
    private String mAlignShape;
    private String mColors;
    private float mAngle;
    private float mFocus;
    /**
     * Both focus objects start null. setDefaultMember creates empty instances, and the object
     * setters can replace them.
     */
    private VCommonSize mFocusSize;
    private VCommonPoint mFocusPosition;
    private String mMethod;

    @Override
	public void setDefaultMember(){
    // Only the focus objects get instances here. Every other field keeps Java's default (null
    // strings, 0 floats, false) until a setter runs.
    mFocusSize = new VCommonSize();
    mFocusPosition = new VCommonPoint();
    }

    @Override
	public String toString() {
		return "Fill [mType="
				+ mType
				+ ", mOn="
				+ mOn
				+ ", mColor="
				+ mColor
				+ ", mOpacity="
				+ mOpacity
				+ ", mColor2="
				+ mColor2
				+ ", mOpacity2="
				+ mOpacity2
				+ ", mSrc="
				+ mSrc
				+ ", mSize="
				+ mSize
				+ ", mOrigin="
				+ mOrigin
				+ ", mPosition="
				+ mPosition
				+ ", mAspect="
				+ mAspect
				+ ", mAlignShape="
				+ mAlignShape
				+ ", mColors="
				+ mColors
				+ ", mAngle="
				+ mAngle
				+ ", mFocus="
				+ mFocus
				+ ", mFocusSize="
				+ mFocusSize
				+ ", mFocusPosition="
				+ mFocusPosition
				+ ", mMethod=" + mMethod + ", toString()=" + super.toString() + "]";
	}

	public void setAngle(float angle) {
        mAngle = angle;
    }
    public void setFocus(float focus) {
        mFocus = focus;
    }
    /**
     * Replaces the instance outright, so a later setFocusPosition(String) updates the very object
     * passed here, which the caller may still hold.
     */
    public void setFocusPosition(VCommonPoint focusposition) {
        mFocusPosition = focusposition;
    }
    public void setFocusSize(VCommonSize focussize) {
        mFocusSize = focussize;
    }
    /**
     * Parses with VUtilString.parseBoolean and then goes through setOn(boolean), so both overloads
     * end in the same field.
     */
    public void setOn(String on) {
        setOn(VUtilString.parseBoolean(on));
    }
    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }
    public void setOpacity2(float opacity2) {
        mOpacity2 = opacity2;
    }
	public String getAlignShape() {
		return mAlignShape;
	}
	public float getAngle() {
		return mAngle;
	}
	public String getAspect() {
		return mAspect;
	}

	public String getColor() {
		return mColor;
	}
	public String getColor2() {
		return mColor2;
	}
	public String getColors() {
		return mColors;
	}
	public float getFocus() {
		return mFocus;
	}

	public VCommonPoint getFocusPosition() {
		return mFocusPosition;
	}
	public VCommonSize getFocusSize() {
		return mFocusSize;
	}
	public String getMethod() {
		return mMethod;
	}
	public boolean getOn() {
		return mOn;
	}
	public float getOpacity() {
		return mOpacity;
	}
	public float getOpacity2() {
		return mOpacity2;
	}
	public String getOrigin() {
		return mOrigin;
	}
	public String getPosition() {
		return mPosition;
	}
	public String getSize() {
		return mSize;
	}
	public String getSrc() {
		return mSrc;
	}
	public String getType() {
		return mType;
	}
	public void setAlignShape(String alignshape) {
		mAlignShape = alignshape;
	}
	/**
	 * Angle text is parsed by VUtilString.parseFloat and stored through the float overload.
	 */
	public void setAngle(String angle) {
        setAngle(VUtilString.parseFloat(angle));
    }
	public void setAspect(String aspect) {
		mAspect = aspect;
	}
	public void setColor(String color) {
		mColor = color;
	}
	public void setColor2(String color2) {
		mColor2 = color2;
	}
	public void setColors(String colors) {
		mColors = colors;
	}
	public void setFocus(String focus) {
        setFocus(VUtilString.parseFloat(focus));
    }
	/**
	 * Updates the existing point through setPoint instead of replacing it, and throws
	 * NullPointerException if mFocusPosition was never created.
	 */
	public void setFocusPosition(String focusposition) {
        mFocusPosition.setPoint(focusposition);
    }
	/**
	 * Same in-place update for the size: it needs setDefaultMember or setFocusSize(VCommonSize) to
	 * have run first.
	 */
	public void setFocusSize(String focussize) {
        mFocusSize.setSize(focussize);
    }
	public void setMethod(String method) {
		mMethod = method;
	}
    public void setOn(boolean on) {
		mOn = on;
	}
	/**
	 * Parsed the same way as the angle. The float is stored without clamping, so any value
	 * parseFloat returns is kept.
	 */
	public void setOpacity(String opacity) {
        setOpacity(VUtilString.parseFloat(opacity));
    }
	public void setOpacity2(String opacity2) {
        setOpacity2(VUtilString.parseFloat(opacity2));
    }
	public void setOrigin(String origin) {
		mOrigin = origin;
	}
	public void setPosition(String position) {
		mPosition = position;
	}
	public void setSize(String size) {
		mSize = size;
	}
	public void setSrc(String src) {
		mSrc = src;
	}
	public void setType(String type) {
		mType = type;
	}
}
