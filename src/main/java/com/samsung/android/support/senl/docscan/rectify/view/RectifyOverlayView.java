/*
 * Shows a document image with draggable corner handles over it, letting the user adjust a capture
 * quadrilateral whose vertices the RectifyEditPresenter keeps as ratios. Touches on the image
 * container are classified by the presenter as outside, inside, a vertex or an edge, and then
 * moved through movePosition, which writes back ratio vertices. While a vertex is dragged, a
 * magnified crop of a snapshot bitmap is shown beside or above the image. initialize must run
 * before layout or touch, and setHandlePosition must run before the first layout, since both paths
 * use mPresenter and mHandlers.
 */
package com.samsung.android.support.senl.docscan.rectify.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.docscan.rectify.presenter.RectifyEditPresenter;

public class RectifyOverlayView extends FrameLayout {

    private static final String TAG = "RectifyOverlayView";

    private RectifyEditPresenter mPresenter;

    private View mContainer;
    private RectifyImageView mImageView;
    private RectifyHandlerPreview mHandlerPreview;
    private Bitmap mPreview;

    private boolean mIsPreviewLeft;

    private RectifyHandlerView[] mHandlers;

    /**
     * Default quadrilateral in ratio form, the corners of the whole image, in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    public final PointF[] DEFAULT_HANDLE_VERTEX = {
            new PointF(0f, 0f),
            new PointF(1f, 0f),
            new PointF(1f, 1f),
            new PointF(0f, 1f)
    };

    public RectifyOverlayView(Context context) {
        super(context);
        init(context);
    }

    public RectifyOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectifyOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RectifyOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rectify_overlay_view, this, true);

        mContainer = findViewById(R.id.image_view_container);
        mContainer.setOnTouchListener(mOnTouchListener);

        mImageView = findViewById(R.id.image_view);
        mImageView.setContract(new RectifyImageView.Contract() {
            @Override
            public void onMeasured(float realImageW, float realImageH) {
                mPresenter.setImageWidth(realImageW);
                mPresenter.setImageHeight(realImageH);
            }

            @Override
            public void onLayout() {
                mPresenter.setImageX(mImageView.getX());
                mPresenter.setImageY(mImageView.getY());
            }

            @Override
            public int getNumOfAngle() {
                // The image view can ask for the vertex count before initialize has attached a
                // presenter, so four corners are assumed until then.
                if (mPresenter == null) {
                    return 4;
                }
                return mPresenter.getNumOfAngle();
            }

            @Override
            public PointF getVertexFromIndex(int index) {
                return mPresenter.getVertex(index);
            }

        });

        mHandlerPreview = findViewById(R.id.rectify_handler_preview);
    }

    /**
     * 프레젠터를 연결하고 핸들러 크기 관련 값을 설정한다.
     */
    public void initialize(RectifyEditPresenter presenter) {
        mPresenter = presenter;
        // The touch selection radius is given to the presenter as its interpolation value.
        mPresenter.setInterpolation(getResources().getDimension(R.dimen.rectify_handler_select_radius));
        mPresenter.setHandlerSize(getResources().getDimension(R.dimen.rectify_handler_view_size));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The preview snapshot is rebuilt only when bounds change, but handlers are repositioned
        // on every layout pass.
        if (changed) {
            updateHandlerPreviewContainer();
        }
        loadHandlerPosition();
    }

    // 핸들러 위치를 초기화한다.
    private void loadHandlerPosition() {
        // Vertices are sorted before being read back, so handler index i matches the presenter's
        // sorted vertex i.
        mPresenter.sortVertexList();
        PointF[] handlerFromRatio = mPresenter.getRealPositionListFromRatio();
        for (int i = 0; i < mPresenter.getNumOfAngle(); i++) {
            setHandlerPosition(i, handlerFromRatio[i].x, handlerFromRatio[i].y);
        }
    }

    // 핸들러 위치를 설정한다.
    private void setHandlerPosition(int idx, float x, float y) {
        if (mHandlers[idx] == null) {
            return;
        }
        // Posting the move applies it after the current layout pass instead of inside it.
        mHandlers[idx].post(new Runnable() {
            @Override
            public void run() {
                mHandlers[idx].setX(x);
                mHandlers[idx].setY(y);
            }
        });
    }

    // 핸들러 사이즈를 키운다.
    private void scaleUpHandler(int idx) {
        if (mHandlers[idx] == null) {
            return;
        }
        mHandlers[idx].animate()
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(100)
                .start();
    }

    // 핸들러 사이즈를 줄인다.
    private void scaleDownHandler(int idx) {
        if (mHandlers[idx] == null) {
            return;
        }
        mHandlers[idx].animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(100)
                .start();
    }

    // 핸들러 사이즈를 모두 줄인다.
    private void scaleDownHandlers() {
        for (int i = 0; i < mPresenter.getNumOfAngle(); i++) {
            scaleDownHandler(i);
        }
    }

    // 현재 세팅되어있는 이미지를 설정한다.
    public void setImagePath(String path) {
        mPresenter.setImagePath(path);
        // Decodes the bitmap from the path itself, while the overload below shows an already
        // decoded bitmap; both record the path in the presenter.
        setImageBitmap(DocScanUtils.getBitmapImageFromPath(path));
    }

    public void setImagePath(Bitmap bitmap, String path) {
        mPresenter.setImagePath(path);
        setImageBitmap(bitmap);
    }

    private void setImageBitmap(Bitmap imageBitmap) {
        // The same bitmap goes to the image view and the presenter so that display and presenter
        // state stay in step.
        mImageView.setImageBitmap(imageBitmap);
        mPresenter.setImageBitmap(imageBitmap);
    }

    // 핸들러 뷰를 새로 만들고 꼭지점을 설정한다.
    public void setHandlePosition(@Nullable PointF[] handle) {
        if (handle == null) {
            handle = DEFAULT_HANDLE_VERTEX;
        }

        // 기존 데이터를 제거한다.
        if (mHandlers != null) {
            for (int i = 0; i < mHandlers.length; i++) {
                if (mHandlers[i] != null) {
                    ((ViewGroup) mHandlers[i].getParent()).removeView(mHandlers[i]);
                    mHandlers[i] = null;
                }
            }
            mHandlers = null;
        }

        // 값을 설정한다.
        int numOfAngle = handle.length;
        // The presenter learns the vertex count before any setVertex call.
        mPresenter.setNumOfAngle(numOfAngle);
        mHandlers = new RectifyHandlerView[numOfAngle];
        for (int i = 0; i < numOfAngle; i++) {
            // A null entry falls back to the default corner of the same index, for example index 2
            // becomes (1, 1).
            if (handle[i] == null) {
                handle[i] = DEFAULT_HANDLE_VERTEX[i];
            }
            if (mHandlers[i] == null) {
                mHandlers[i] = new RectifyHandlerView(getContext());
                addView(mHandlers[i]);
            }
            mPresenter.setVertex(i, handle[i]);
        }
    }

    // 미리보기를 둘 방향을 정하고, 방향이 바뀌었는지 돌려준다.
    private boolean updateHandlerPreviewPosition(@NonNull View handlerView, @NonNull PointF ratioPos) {
        // Compares the handler's horizontal centre with the container's centre. With a container
        // at x 0 and width 1000 (centre 500), a handler view at x 0 and width 40, and position x
        // 600, the result is 620 > 500, so the preview goes to the left, away from the finger.
        float positionX = handlerView.getX() + handlerView.getWidth() / 2f + ratioPos.x;
        float positionY = mContainer.getX() + mContainer.getWidth() / 2f;

        boolean isPreviewLeft = (positionY < positionX);
        // Returns true only when the side flips, so the caller redraws the preview only then.
        boolean needUpdate = (isPreviewLeft != mIsPreviewLeft);
        mIsPreviewLeft = isPreviewLeft;
        return needUpdate;
    }

    // 하나의 핸들러 이미지를 설정한다.
    private void updateHandlerPreviewImage(View handlerView, PointF pos) {
        try {
            if (mPreview == null) {
                return;
            }

            // Crops a handler-sized region of the snapshot at the handler's location. A crop that
            // runs past the bitmap edges throws, is logged, and leaves the previous preview image
            // in place.
            mHandlerPreview.setHandlerPreview(Bitmap.createBitmap(mPreview, (int) (handlerView.getX() + pos.x), (int) (handlerView.getY() + pos.y),
                    handlerView.getWidth(), handlerView.getHeight()));
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "updateHandlerPreviewImage# IllegalArgumentException: " + e.getMessage());
        }
    }

    // 미리보기에 쓸 컨테이너 비트맵을 만든다.
    private void updateHandlerPreviewContainer() {
        // Line drawing is turned off during the snapshot so the preview shows only the image, and
        // it is turned back on on both exit paths.
        mImageView.setDrawLine(false);
        int width = mContainer.getWidth();
        int height = mContainer.getHeight();
        // Before the container has a size, no bitmap can be created, so the old snapshot is kept.
        if (width <= 0 || height <= 0) {
            mImageView.setDrawLine(true);
            return;
        }
        if (mPreview != null) {
            // The previous snapshot is recycled before being replaced, to free its pixel memory at
            // once.
            mPreview.recycle();
        }

        mPreview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mPreview);
        // Lays the container out at the origin with its own size so it draws into the bitmap at
        // (0, 0).
        mContainer.layout(0, 0, width, height);
        mContainer.draw(canvas);
        mImageView.setDrawLine(true);
    }

    // 핸들러 미리보기 이미지를 보이게 한다.
    private void showHandlerPreview() {
        Logger.d(TAG, "showHandlerPreview# ");
        // Grows the preview from its dismissed zero scale. The start action makes it visible and
        // repositions it before the animation runs.
        mHandlerPreview.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerPreview.setVisibility(View.VISIBLE);
                        updateHandlerPreviewPosition();
                    }
                }).start();
    }

    // 핸들러 이미지를 보이지 않게 한다.
    private void dismissHandlerPreview() {
        dismissHandlerPreview(null);
    }

    private void dismissHandlerPreview(final Runnable runnable) {
        Logger.d(TAG, "dismissHandlerPreview# ");
        mHandlerPreview.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerPreview.setVisibility(GONE);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
                .setDuration(100)
                .start();
    }

    // 핸들러를 이동시킨다.
    private void movePosition(int idx, @NonNull PointF position, boolean isHandleInOverlay) {
        // The handler view moves at once, and the stored vertex is converted back to a ratio so
        // that later layouts reproduce it.
        mHandlers[idx].setX(position.x);
        mHandlers[idx].setY(position.y);
        mPresenter.setVertex(idx, mPresenter.getRatioFromRealPosition(position));
        if (isHandleInOverlay) {
            updateHandlerPreview(idx, position);
        }
    }

    // 핸들러 이미지를 업데이트한다.
    private void updateHandlerPreview(int handlerIdx, PointF position) {
        View handlerView = mHandlers[handlerIdx].findViewById(R.id.handler_view);
        updateHandlerPreviewImage(handlerView, position);
        // The preview image is refreshed on every move, but it is dismissed and shown again only
        // when it has to switch sides.
        if (updateHandlerPreviewPosition(handlerView, position)) {
            reDrawHandlerPreview();
        }
    }

    // 미리보기를 이미지 옆(자리가 없으면 위)으로 정렬시킨다.
    private void updateHandlerPreviewPosition() {
        // Posted so the preview's width and height are measured before use.
        mHandlerPreview.post(new Runnable() {
            @Override
            public void run() {
                float dx = RectifyOverlayView.this.getResources().getDimension(R.dimen.rectify_overlay_view_padding);
                float positionX;
                if (mIsPreviewLeft) {
                    positionX = mImageView.getX() - mHandlerPreview.getWidth() - dx;
                } else {
                    positionX = mImageView.getX() + mImageView.getWidth() + dx;
                }
                float positionY;
                // If the side position leaves the overlay, the preview is aligned to that side's
                // image edge and placed above the image, or on its top edge when there is no room.
                // For example, with the image at x 100, preview width 200 and padding 16, the left
                // position is -116, so x becomes 100.
                if (positionX < 0 || mContainer.getX() + mContainer.getWidth() <= positionX + mHandlerPreview.getWidth()) {
                    if (mIsPreviewLeft) {
                        positionX = mImageView.getX();
                    } else {
                        positionX = mImageView.getX() + mImageView.getWidth() - mHandlerPreview.getWidth();
                    }
                    positionY = mImageView.getY() - mHandlerPreview.getHeight() - dx;
                    if (positionY < 0) {
                        positionY = mImageView.getY();
                    }
                } else {
                    positionY = mImageView.getY();
                }
                mHandlerPreview.setX(positionX);
                mHandlerPreview.setY(positionY);
            }
        });
    }

    // 핸들러 이미지를 처음부터 다시 그린다.
    private void reDrawHandlerPreview() {
        dismissHandlerPreview(new Runnable() {
            @Override
            public void run() {
                showHandlerPreview();
            }
        });
    }

    private void initHandler() {
        // Run when a drag ends: snaps handlers back to the sorted presenter vertices, shrinks them
        // and hides the preview.
        loadHandlerPosition();
        scaleDownHandlers();
        dismissHandlerPreview();
    }

    private void movePosition(@NonNull PointF[] positions) {
        for (int i = 0; i < positions.length; i++) {
            // A whole-shape move passes false, so no magnifier is updated for these moves.
            movePosition(i, positions[i], false);
        }
    }

    private void initHandlerPreview(int target, PointF realBoundedPosition) {
        View targetHandlerView = mHandlers[target].findViewById(R.id.handler_view);
        updateHandlerPreviewImage(targetHandlerView, realBoundedPosition);
        // The side flag is set here without a redraw, since showHandlerPreview positions the
        // preview anyway.
        updateHandlerPreviewPosition(targetHandlerView, realBoundedPosition);
        showHandlerPreview();
    }

    @SuppressLint("ClickableViewAccessibility")
    private final OnTouchListener mOnTouchListener = new OnTouchListener() {
        // -2: 바깥 터치, -1: 안쪽 터치, 그 외: 꼭지점 또는 변 인덱스
        private int target = -2;
        // Where the dragged vertex was at DOWN, later given to canMovePosition.
        private PointF startPos;

        @Override
        public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
            // 현재 터치하고 있는 부분의 좌표
            PointF positionNow = new PointF(view.getX() + motionEvent.getX(), view.getY() + motionEvent.getY());
            PointF[] positions = mPresenter.getRealPositionListFromRatio();
            // The presenter gets every event's point, DOWN included, before any move check reads
            // positions.
            mPresenter.setDelta(positionNow);
            int numOfAngle = mPresenter.getNumOfAngle();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    target = mPresenter.getTouchedObject(positionNow, positions);
                    if (target == -2) {
                        Logger.d(TAG, "onTouch# ACTION_DOWN outside");
                        return true;
                    } else if (target == -1) {
                        Logger.d(TAG, "onTouch# ACTION_DOWN inside");
                    } else {
                        Logger.d(TAG, "onTouch# ACTION_DOWN " + target);
                        // Only vertices enlarge and get a magnifier; an edge touch just records
                        // the target.
                        if (target < numOfAngle) {
                            startPos = new PointF(positions[target].x, positions[target].y);
                            scaleUpHandler(target);
                            initHandlerPreview(target, startPos);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (target == -2) {
                        return true;
                    }
                    if (target == -1) {
                        // When the presenter refuses the move, the event returns false and no
                        // handler moves.
                        if (!mPresenter.canMoveAllPosition(positions)) {
                            return false;
                        }
                        movePosition(positions);
                    } else if (target < numOfAngle) {
                        PointF moveEnd = new PointF(positions[target].x, positions[target].y);

                        if (!mPresenter.canMovePosition(target, startPos, moveEnd, positions)) {
                            return false;
                        }
                        movePosition(target, moveEnd, true);
                    } else if (target < numOfAngle * 2) {
                        // 변을 잡고 이동하는 동작
                        int lineTarget = target - numOfAngle;
                        if (!mPresenter.canMoveLine(lineTarget, positions)) {
                            return false;
                        }
                        movePosition(positions);
                    }
                    // Redraws the image so its lines follow the moved vertices.
                    mImageView.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A touch inside the shape ends without reset, and so does a touch outside it,
                    // whose events are consumed but ignored.
                    if (target != -1 && target != -2) {
                        initHandler();
                    }
                    break;
                // Any other action is not consumed and skips initHandler.
                default:
                    return false;
            }
            return true;
        }
    };
}
