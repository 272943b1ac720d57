/*
 * Chooses the side (left, right, top or bottom) of a target rectangle that a floating anchor view
 * should sit on, then moves the anchor there. Each public update method loads the geometry into
 * all four static Area objects through setRectInfo and scores them with calculateScore. It then
 * picks a side, either with getCandidateArea or by a vertical preference, and sets the anchor's x,
 * y and pivot from the chosen Area. The Area objects are shared and mutable, so each computation
 * overwrites the last, and calls must not interleave.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ViewAnchorUtil {

    /**
     * Score bonus for a side whose inside distance is near the smallest one.
     * updatePositionToVertical also uses it as the score lead another side needs to replace a
     * preferred side that is not displayable.
     */
    public static final float PRIORITY_SCORE_THRESHOLD = 0.2f;
    private static final String TAG = Logger.createTag("ViewAnchorUtil");
    /**
     * Pixel slack added to the smallest inside distance when deciding whether a side counts as
     * near-minimal.
     */
    private static final int PIXEL_THRESHOLD = 15;

    /**
     * In the Rect-based variant, childRect serves as both the child and the parent rect. The
     * border rect takes the border view's x and y as left/top and its width and height as
     * right/bottom. The anchor's hit rect is its current bounds in its parent's coordinates.
     */
    private static Area updateCandidateShortestDirection(Rect childRect, View borderView, View anchorView, int margin, boolean priorityInside) {
        Rect borderRect = new Rect((int) borderView.getX(), (int) borderView.getY(), borderView.getWidth(), borderView.getHeight());
        Rect anchorRect = new Rect();
        anchorView.getHitRect(anchorRect);
        Area.setRectInfo(childRect, childRect, borderRect, anchorRect, margin);

        Area.calculateScore();
        return Area.getCandidateArea(priorityInside);
    }

    /**
     * Places the anchor on the best-scored side, aligned with the child's center on the cross
     * axis. Ties favour the side nearer the child's center.
     */
    public static void updatePosition(Rect childRect, View borderView, View anchorView, int margin) {
        Area area = updateCandidateShortestDirection(childRect, borderView, anchorView, margin, true);
        Rect anchorRect = area.getAnchorPosition();
        anchorView.setX(anchorRect.left);
        anchorView.setY(anchorRect.top);
        updatePivot(anchorView, area);
    }

    /**
     * Works like updatePosition, but score ties favour more outside room. On the cross axis the
     * anchor is centered in the border rather than on the child.
     */
    public static void updatePositionToCenter(Rect childRect, View borderView, View anchorView, int margin) {
        Area area = updateCandidateShortestDirection(childRect, borderView, anchorView, margin, false);
        Rect anchorRect = area.getAnchorCenterPosition();
        anchorView.setX(anchorRect.left);
        anchorView.setY(anchorRect.top);
        updatePivot(anchorView, area);
    }

    /**
     * Uses preferredArea (BOTTOM when null) if it is displayable, and otherwise TOP, then BOTTOM,
     * if either is displayable. If no side fits, it switches only to a side whose score is more
     * than 0.2 higher.
     */
    public static void updatePositionToVertical(Rect childRect, Rect borderRect, View anchorView, int margin, Area preferredArea) {
        Rect anchorRect = new Rect();
        anchorView.getHitRect(anchorRect);

        Area.setRectInfo(childRect, childRect, borderRect, anchorRect, margin);
        Area.calculateScore();
        Area candidateArea = preferredArea != null ? preferredArea : Area.BOTTOM;
        if (!Area.isDisplayable(candidateArea)) {
            if (Area.isDisplayable(Area.TOP)) {
                candidateArea = Area.TOP;
            } else if (Area.isDisplayable(Area.BOTTOM)) {
                candidateArea = Area.BOTTOM;
            } else if (Area.getScore(candidateArea) < Area.getScore(Area.TOP) && (Area.getScore(Area.TOP) - Area.getScore(candidateArea)) > PRIORITY_SCORE_THRESHOLD) {
                candidateArea = Area.TOP;
            } else if (Area.getScore(candidateArea) < Area.getScore(Area.BOTTOM) && (Area.getScore(Area.BOTTOM) - Area.getScore(candidateArea)) > PRIORITY_SCORE_THRESHOLD) {
                candidateArea = Area.BOTTOM;
            }
        }
        LoggerBase.i(TAG, "updatePositionToVertical candidate : " + candidateArea.name() + " top : " + Area.getScore(Area.TOP) + " bottom : " + Area.getScore(Area.BOTTOM));
        Rect anchorRectPosition = candidateArea.getAnchorPosition();
        anchorView.setX(anchorRectPosition.left);
        anchorView.setY(anchorRectPosition.top);
        updatePivot(anchorView, candidateArea);
    }


    /**
     * The View-based variant expresses every rect in the coordinates of the border view's parent.
     * The border rect spans that parent's full size, the parent rect is the border view's bounds,
     * and the child rect is the child's hit rect mapped up through its ancestors.
     */
    private static Area updateCandidateShortestDirection(View childView, View borderView, View anchorView, int margin, boolean priorityInside) {
        View parentView = (View) borderView.getParent();
        Rect borderRect = new Rect(0, 0, parentView.getWidth(), parentView.getHeight());
        Rect parentRect = new Rect();
        getRelativeCoordinateFromSpecificView((View) borderView.getParent(), borderView, parentRect);

        Rect childRect = new Rect();
        getRelativeCoordinateFromSpecificView((View) borderView.getParent(), childView, childRect);
        Rect anchorRect = new Rect();
        anchorView.getHitRect(anchorRect);
        Area.setRectInfo(childRect, parentRect, borderRect, anchorRect, margin);

        Area.calculateScore();
        return Area.getCandidateArea(priorityInside);
    }


    public static void updatePosition(View childView, View borderView, View anchorView, int margin) {
        Area area = updateCandidateShortestDirection(childView, borderView, anchorView, margin, true);
        Rect anchorRect = area.getAnchorPosition();
        anchorView.setX(anchorRect.left);
        anchorView.setY(anchorRect.top);
        updatePivot(anchorView, area);
    }

    public static void updatePositionToCenter(View childView, View borderView, View anchorView, int margin) {
        Area area = updateCandidateShortestDirection(childView, borderView, anchorView, margin, false);
        Rect anchorRect = area.getAnchorCenterPosition();
        anchorView.setX(anchorRect.left);
        anchorView.setY(anchorRect.top);
        updatePivot(anchorView, area);
    }

    /**
     * Builds the border rect from the border view the same way as the Rect-based scoring path,
     * then delegates.
     */
    public static void updatePositionToVertical(Rect childRect, View borderView, View anchorView, int margin, Area preferredArea) {
        Rect borderRect = new Rect((int) borderView.getX(), (int) borderView.getY(), borderView.getWidth(), borderView.getHeight());
        updatePositionToVertical(childRect, borderRect, anchorView, margin, preferredArea);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Starts from the child's hit rect, which is in its parent's coordinates, and adds each
     * ancestor's offset until it reaches anchorView, so the rect ends up in anchorView's
     * coordinates. It returns false if the walk leaves the ViewGroup chain first; rect then holds
     * the offsets added so far.
     */
    public static boolean getRelativeCoordinateFromSpecificView(View anchorView, View childView, Rect rect) {
        childView.getHitRect(rect);
        View parentView = (View) childView.getParent();

        while (parentView != null && parentView instanceof ViewGroup) {
            if (parentView.equals(anchorView)) {
                return true;
            }
            parentView = updateRelativeCoordinate(rect, parentView);
        }
        return false;
    }

    /**
     * Uses the same view as child, border and anchor with zero margin, so the scores describe
     * where the view sits inside its border's parent. The chosen Area is only returned; nothing is
     * moved.
     */
    public static Area recommendDirection(View view) {
        return updateCandidateShortestDirection(view, view, view, 0, true);
    }

    private static void updatePivot(View anchorView, Area recommendArea) {
        PointF pivotPoint = recommendArea.getPivot();
        anchorView.setPivotX(pivotPoint.x);
        anchorView.setPivotY(pivotPoint.y);
    }

    /**
     * Adding a view's x and y moves a rect from that view's coordinates into its parent's. Scroll
     * views also subtract their scroll offset. Returns null when the parent is not a View, which
     * ends the walk.
     */
    private static View updateRelativeCoordinate(Rect rect, View parentView) {
        int horizontalLeft = 0;
        int verticalTop = 0;
        if (parentView instanceof HorizontalScrollView || parentView instanceof ScrollView) {
            horizontalLeft = parentView.getScrollX();
            verticalTop = parentView.getScrollY();
        }
        rect.offset(((int) parentView.getX()) - horizontalLeft, ((int) parentView.getY()) - verticalTop);
        return parentView.getParent() instanceof View ? (View) parentView.getParent() : null;
    }

    /**
     * Each of the four static instances describes one side. inside is the distance from the
     * child's center to the parent edge on that side. outside is the room beyond that edge,
     * measured from 0 for LEFT and TOP and from the border's right or bottom for RIGHT and BOTTOM.
     * emptySpace is outside minus the anchor's size on that axis.
     */
    public static abstract class Area {
        /**
         * LEFT and RIGHT set this flag, so their displayability check uses the anchor's width. TOP
         * and BOTTOM use its height.
         */
        final boolean isHorizon;
        public static Area LEFT = new Area(true) {
            @Override
            public Rect getAnchorCenterPosition() {
                // Puts the anchor's right edge margin pixels left of the parent, vertically
                // centered in the border.
                int left = (parentRect.left - anchorMargin - anchorRect.width());
                return adjustOutBorder(left, getVerticalCenter());
            }

            @Override
            public Rect getAnchorPosition() {
                int left = (parentRect.left - anchorMargin - anchorRect.width());
                int top = childRect.centerY() - anchorRect.height() / 2;
                return adjustOutBorder(left, top);
            }

            @Override
            public void setRect(Rect childRect, Rect parentRect, Rect borderRect, Rect anchorRect, int margin) {
                super.setRect(childRect, parentRect, borderRect, anchorRect, margin);
                // Example: a child center x of 150 and a parent left of 100 give inside 50.
                // Negative values are stored as 0.
                setInside(childRect.centerX() - parentRect.left);
                setOutside(parentRect.left);
                setEmptySpace(parentRect.left - anchorRect.width());
            }

            @Override
            public PointF getPivot() {
                // The pivot is the middle of the anchor's right edge, the edge facing the parent,
                // so scale and rotation are centered there.
                return new PointF(anchorRect.width(), anchorRect.height() >> 1);
            }

            public String name() {
                return "LEFT";
            }
        };

        public static Area RIGHT = new Area(true) {
            @Override
            public Rect getAnchorCenterPosition() {
                int left = (parentRect.right + anchorMargin);
                return adjustOutBorder(left, getVerticalCenter());
            }

            @Override
            public Rect getAnchorPosition() {
                int left = parentRect.right + anchorMargin;
                int top = childRect.centerY() - anchorRect.height() / 2;
                return adjustOutBorder(left, top);
            }

            @Override
            public void setRect(Rect childRect, Rect parentRect, Rect borderRect, Rect anchorRect, int margin) {
                super.setRect(childRect, parentRect, borderRect, anchorRect, margin);
                // Mirrors LEFT: the distance from the child's center to the parent's right edge,
                // and the room up to the border's right edge.
                setInside(parentRect.right - childRect.centerX());
                setOutside(borderRect.right - parentRect.right);
                setEmptySpace(borderRect.right - parentRect.right - anchorRect.width());
            }

            @Override
            public PointF getPivot() {
                return new PointF(0, anchorRect.height() >> 1);
            }

            public String name() {
                return "RIGHT";
            }
        };

        public static Area TOP = new Area(false) {
            @Override
            public Rect getAnchorCenterPosition() {
                int top = (parentRect.top - anchorMargin - anchorRect.height());
                return adjustOutBorder(getHorizontalCenter(), top);
            }

            @Override
            public Rect getAnchorPosition() {
                int top = (parentRect.top - anchorMargin - anchorRect.height());
                int left = childRect.centerX() - anchorRect.width() / 2;
                return adjustOutBorder(left, top);
            }

            @Override
            public void setRect(Rect childRect, Rect parentRect, Rect borderRect, Rect anchorRect, int margin) {
                super.setRect(childRect, parentRect, borderRect, anchorRect, margin);
                // Example: a child center y of 300 and a parent top of 250 give inside 50. outside
                // is the parent's top itself.
                setInside(childRect.centerY() - parentRect.top);
                setOutside(parentRect.top);
                setEmptySpace(parentRect.top - anchorRect.height());
            }

            @Override
            public PointF getPivot() {
                return new PointF(anchorRect.width() >> 1, anchorRect.height());
            }

            public String name() {
                return "TOP";
            }
        };

        public static Area BOTTOM = new Area(false) {
            @Override
            public Rect getAnchorCenterPosition() {
                int top = (parentRect.bottom + anchorMargin);
                return adjustOutBorder(getHorizontalCenter(), top);
            }

            @Override
            public Rect getAnchorPosition() {
                int top = (parentRect.bottom + anchorMargin);
                int left = childRect.centerX() - anchorRect.width() / 2;
                return adjustOutBorder(left, top);
            }

            @Override
            public void setRect(Rect childRect, Rect parentRect, Rect borderRect, Rect anchorRect, int margin) {
                super.setRect(childRect, parentRect, borderRect, anchorRect, margin);
                // Mirrors TOP, measuring down to the border's bottom.
                setInside(parentRect.bottom - childRect.centerY());
                setOutside(borderRect.bottom - parentRect.bottom);
                setEmptySpace(borderRect.bottom - parentRect.bottom - anchorRect.height());
            }

            @Override
            public PointF getPivot() {
                return new PointF(anchorRect.width() >> 1, 0);
            }

            public String name() {
                return "BOTTOM";
            }
        };

        /**
         * setRect fills these shared fields. setRectInfo gives all four Areas the same anchorRect
         * object, and adjustOutBorder moves it in place, so a Rect returned earlier changes on the
         * next placement.
         */
        Rect anchorRect;
        Rect parentRect;
        Rect borderRect;
        Rect childRect;
        int anchorMargin;
        private int inside;
        private int outside;
        private int emptySpace;
        private float score;
        private boolean isDisplayable;

        public Area(boolean isHorizon) {
            this.isHorizon = isHorizon;
        }

        public void setOutside(int outside) {
            this.outside = Math.max(0, outside);
        }

        public void setInside(int inside) {
            this.inside = Math.max(0, inside);
        }

        public void setEmptySpace(int emptySpace) {
            this.emptySpace = emptySpace;
        }

        public static boolean isDisplayable(Area area) {
            return area.isDisplayable;
        }

        public static float getScore(Area area) {
            return area.score;
        }

        /**
         * setRectInfo must run first. A displayable side earns 0.3, an inside within 15 px of the
         * minimum earns 0.2, and the largest emptySpace earns 0.1, so the maximum is 0.6.
         * Displayable means outside exceeds anchor size plus margin: with an anchor 100 wide and
         * margin 10, an outside of 110 fails and 111 passes.
         */
        public static void calculateScore() {
            int minSize = Area.getInsideMin();
            int maxSize = Area.getInsideMax();
            int maxEmptySpace = Area.getEmptySpaceMax();
            for (Area area : Area.values()) {
                area.score = 0f;
                int areaSize = (area.isHorizon ? area.anchorRect.width() : area.anchorRect.height()) + area.anchorMargin;
                area.isDisplayable = area.outside > areaSize;
                if (area.isDisplayable) {
                    area.score += 0.3f;
                }
                if (area.inside < PIXEL_THRESHOLD + minSize) {
                    area.score += ViewAnchorUtil.PRIORITY_SCORE_THRESHOLD;
                } else if (area.inside < maxSize) {
                    area.score += 0.1f;
                }
                // Every side that ties for the largest emptySpace receives this bonus.
                if (area.emptySpace == maxEmptySpace) {
                    area.score += 0.1f;
                }
                LoggerBase.d(getTag(), "area " + area.name() + " score : " + area.score);
            }
        }

        /**
         * Scans in LEFT, RIGHT, TOP, BOTTOM order starting from LEFT, and a higher score always
         * replaces the candidate. On a tie with priorityInside, more outside room wins if both
         * sides are near the minimum inside, and otherwise the smaller inside wins. Without
         * priorityInside, either more outside or a smaller inside is enough to switch. Fully equal
         * sides keep the earlier one.
         */
        public static Area getCandidateArea(boolean priorityInside) {
            Area candidateArea = Area.LEFT;
            for (Area area : Area.values()) {
                if (candidateArea.equals(area)) {
                    continue;
                }

                if (candidateArea.score < area.score) {
                    candidateArea = area;
                } else if (candidateArea.score == area.score) {
                    if (priorityInside) {
                        if (candidateArea.inside < getInsideMin() + PIXEL_THRESHOLD && area.inside < getInsideMin() + PIXEL_THRESHOLD) {
                            if (candidateArea.outside < area.outside) {
                                candidateArea = area;
                            }
                        } else {
                            if (candidateArea.inside > area.inside) {
                                candidateArea = area;
                            }
                        }
                    } else {
                        if (candidateArea.outside < area.outside || candidateArea.inside > area.inside) {
                            candidateArea = area;
                        }
                    }
                }
            }
            LoggerBase.i(getTag(), "candidate area " + candidateArea.name() + " priority inside " + priorityInside);
            return candidateArea;
        }


        private static int getEmptySpaceMax() {
            return Math.max(Math.max(Area.LEFT.emptySpace, Area.RIGHT.emptySpace),
                    Math.max(Area.TOP.emptySpace, Area.BOTTOM.emptySpace));
        }

        private static int getInsideMax() {
            return Math.max(Math.max(Area.LEFT.inside, Area.RIGHT.inside),
                    Math.max(Area.TOP.inside, Area.BOTTOM.inside));
        }

        private static int getInsideMin() {
            return Math.min(Math.min(Area.LEFT.inside, Area.RIGHT.inside),
                    Math.min(Area.TOP.inside, Area.BOTTOM.inside));
        }

        public static void setRectInfo(Rect childRect, Rect parentRect, Rect borderRect, Rect anchorRect, int margin) {
            for (Area area : Area.values()) {
                area.setRect(childRect, parentRect, borderRect, anchorRect, margin);
            }
        }

        public abstract String name();

        public abstract PointF getPivot();

        public void setRect(Rect childRect, Rect parentRect, Rect borderRect, Rect anchorRect, int margin) {
            this.childRect = childRect;
            this.parentRect = parentRect;
            this.borderRect = borderRect;
            this.anchorRect = anchorRect;
            this.anchorMargin = margin;
        }

        public abstract Rect getAnchorCenterPosition();

        public int getVerticalCenter() {
            // Gives the top that centers the anchor in the border's height, measured from 0 rather
            // than from the border's top.
            return borderRect.height() / 2 - anchorRect.height() / 2;
        }

        public int getHorizontalCenter() {
            return borderRect.width() / 2 - anchorRect.width() / 2;
        }

        public abstract Rect getAnchorPosition();

        /**
         * Moves anchorRect to (left, top) and pulls it back inside the border. Overflow past the
         * right or bottom is fixed first, then negative left or top is raised to 0, so the left
         * and top edges win when the anchor is larger than the border. Example: border right 500,
         * anchor width 100 and left 450 give left 400.
         */
        public Rect adjustOutBorder(int left, int top) {
            anchorRect.offsetTo(left, top);

            if (anchorRect.right > borderRect.right) {
                anchorRect.left = borderRect.right - anchorRect.width();
            }
            if (anchorRect.bottom > borderRect.bottom) {
                anchorRect.top = borderRect.bottom - anchorRect.height();
            }

            if (anchorRect.left < 0) {
                anchorRect.left = 0;
            }
            if (anchorRect.top < 0) {
                anchorRect.top = 0;
            }

            return anchorRect;
        }

        /**
         * Returns a new array on each call. Its fixed order sets which side wins ties in
         * getCandidateArea.
         */
        public static Area[] values() {
            return new Area[]{Area.LEFT, Area.RIGHT, Area.TOP, Area.BOTTOM};
        }
    }
}
