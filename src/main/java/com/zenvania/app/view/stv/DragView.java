/*
 * Turns raw touch events into selecting, dragging, resizing and double-tap editing of the elements
 * in lb.Elements, then redraws them. onTouch routes down, move and up to three handlers that share
 * the ACTION mode, the last touch point and currentElement. A down picks the mode, each move
 * applies a pixel delta through Move, and an up settles the selection and resets the mode to 0.
 * Down and up both push a cloned snapshot onto DrawArea.revokeList, and onDraw paints every
 * element into mCanvas before copying mBufferBitmap to the screen.
 */
package com.zenvania.app.view.stv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;

import com.zenvania.app.home.NewActivity;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.DrawtableUtil;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.TableElement;

import java.util.Date;
import java.util.List;

public class DragView extends BaseDrag {
    public DragView(NewActivity context, int screenW, int screenH, boolean isPint) {
        super(context, screenW, screenH, isPint);
    }

    public float scale = 0;

    public void onTouch(MotionEvent event) {
        // While lb.isLock is 1, every touch only clears the selection by sending null, so nothing
        // is moved or selected.
        if (lb.isLock == 1) {
            sendSelection(null);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp(event);
                    break;
            }
        }
    }

    /**
     * Time of the previous tap on an element, in milliseconds. It starts at 0, so the first tap
     * can never count as a double tap.
     */
    long lstDownTime = 0;

    void actionDown(MotionEvent event) {
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        // A hit on an element's resize handle takes priority: it marks the element for zooming and
        // sets ACTION 2, so later moves resize it instead of dragging it.
        Element element = getScale(point.x, point.y);

        if (element != null) {
            // When isMunSelect is 0 the previous selection is cleared, so only this element stays
            // selected.
            if (lb.isMunSelect == 0) {
                setUnSelected();
            }
            element.isselected = true;
            element.iszoom = true;
            ACTION = 2;
        } else {

            element = getSelected(
                    point.x, point.y);
            if (element != null)
                element.selecting();
            if (lb.isMunSelect == 0) {
                setUnSelected();
            }

            if (element != null) {

                // 双击同一图元时进入编辑
                long lstTime = new Date().getTime();
                if (lstDownTime <= 0) {
                    lstDownTime = lstTime;
                } else {
                    // Two taps within 800 ms on the element that is already current switch to
                    // ACTION 4. Example: a first tap at 1000 ms stores 1000; a second tap on the
                    // same id at 1600 ms gives 600 ≤ 800, so ACTION becomes 4.
                    if (lstTime - lstDownTime <= 800L) {
                        if (currentElement != null && currentElement.id.equals(element.id)) {
                            ACTION = 4;

                        }
                    }
                    lstDownTime = new Date().getTime();
                }
                // Any other hit on an element becomes ACTION 1, a tap that may turn into a drag.
                if (ACTION != 4) {
                    ACTION = 1;
                }
            }
        }
        // A miss stores null, which later makes actionUp send an empty selection.
        currentElement = element;

        //保存编辑记录
        int hasMunSelect = lb.isMunSelect;
        lb.isMunSelect = 0;
        if (currentElement != null && currentElement.isselected) {

            try {
                if (DrawArea.revokeList.size() > 5) {
                    DrawArea.revokeList.remove(0);
                }
                DrawArea.revokeList.add(DrawArea.dragView.lb.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        lb.isMunSelect = hasMunSelect;
        // A double tap opens the editor for the type codes listed in ElementBase: text, 1D code
        // and QR code through a simulated click on their attribute panel, and tables through
        // DrawtableUtil with the tap point.
        if (ACTION == 4 && currentElement != null && (currentElement.type <= 3 || (currentElement).type == 5)) {
            currentElement.isselected = true;
            sendSelection(currentElement);

            // The click runs 10 ms later and reads currentElement at that moment, not at the time
            // of the tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (currentElement.type) {
                        case 1:
                             _context._viewAttributes.textAttributes.textContent.callOnClick();
                            break;
                        case 2:
                            _context._viewAttributes.b1DAttr.textContent.callOnClick();
                            break;
                        case 3:
                            _context._viewAttributes.qrCodeAttr.textContent.callOnClick();
                            break;
                        case 5:
                            DrawtableUtil.tablecall((TableElement) currentElement,point.x,point.y,lb,_context);
                            break;
                    }
                }

            }, 10);

        }
        invalidate();
    }

    void actionUp(MotionEvent event) {
        // A plain tap toggles the selection. An element that was dragged stays selected, and a
        // table that is busy selecting cells keeps its current state.
        if (ACTION == 1) {
            if (currentElement != null) {
                currentElement.selecting(point.x, point.y);
                if (currentElement.type != 5 ||
                        !((TableElement) currentElement).selecting) {
                    currentElement.isselected = currentElement.ismoving ? true : !currentElement.isselected;
                }
            }
        }

        if (currentElement != null) {
            currentElement.ismoving = false;
        }
        // Selection is reported when nothing was hit or when the element ended up selected;
        // tapping a selected element off sends nothing.
        if (currentElement == null || (currentElement != null && currentElement.isselected)) {
            sendSelection(currentElement);
        }

        // The mode is reset before the snapshot, so the next gesture starts from 0.
        ACTION = 0;

        //保存编辑记录
        int hasMunSelect = lb.isMunSelect;
        lb.isMunSelect = 0;
        if (currentElement != null && currentElement.isselected && ACTION == 0) {

            try {
                if (DrawArea.revokeList.size() > 5) {
                    DrawArea.revokeList.remove(0);
                }
                DrawArea.revokeList.add(DrawArea.dragView.lb.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        lb.isMunSelect = hasMunSelect;

        // Tables that are no longer selected lose their callarray and are re-initialised.
        for (Element element : lb.Elements) {
            if (element.type == 5) {
                TableElement tableElement = (TableElement) element;
                if (!tableElement.isselected) {
                    tableElement.callarray = "";
                    element.init();
                }
            }
        }

        invalidate();
    }

    public void selected() {
        sendSelection(setselectede());
    }

    void actionMove(MotionEvent event) {
        if (ACTION != 4) {
            int nowX = (int) event.getX();
            int nowY = (int) event.getY();

            // There is a 1-pixel dead zone: a move counts only once either axis differs from the
            // last point by more than 1. So (100,100) to (101,100) is ignored, while (102,100)
            // moves.
            if (point.x - 1 > nowX || (point.x + 1) < nowX || (point.y - 1) > nowY || (point.y + 1) < nowY) {
                // A move that began on empty space (ACTION 0) still becomes ACTION 1, so dragging
                // anywhere shifts the elements that are already selected.
                ACTION = ACTION == 0 ? 1 : ACTION;
                if (currentElement != null)
                    currentElement.selecting(false);

                if (ACTION == 1 && currentElement != null) {
                    currentElement.isselected = true;
                    currentElement.ismoving = true;
                }

                int hasMunSelect = lb.isMunSelect;
                lb.isMunSelect = 0;
                Move(nowX - point.x, nowY - point.y, new PointF(nowX, nowY));

                lb.isMunSelect = hasMunSelect;
                invalidate();

            }
        }
    }

    /**
     * Always returns true. The deltas are relative to point, which is replaced with nowPoit at the
     * end, so each call applies only the movement since the previous call.
     */
    boolean Move(float _nowx, float _nowy, PointF nowPoit) {
        List<Element> elements = lb.Elements;
        if (ACTION == 1) {

            // First pass: if any selected, unlocked element is within 8 px of an edge, moving
            // toward that edge is blocked for all of them, so the group keeps its layout.
            boolean isUp = true, isDown = true, isLeft = true, isRight = true;
            for (Element element1 : elements) {
                if (element1.isselected && element1.isLock != 1) {
                    if (element1.left <= 8) isLeft = false;
                    if ((element1.left + element1.width + 8) >= this.getWidth()) isRight = false;
                    if (element1.top <= 8) isUp = false;
                    if ((element1.top + element1.height + 8) >= this.getHeight()) isDown = false;
                }

            }
            for (Element element : elements) {
                if (element.isselected && element.isLock != 1) {
                    if (_nowx <= 0) {
                        // Elements at least as wide as the view skip the margin rules and move
                        // freely; the same holds for height below.
                        if (element.width >= this.getWidth()) {
                            element.left += _nowx;
                        } else if (isLeft) {
                            if (element.left > 8) {
                                element.left += _nowx;
                            } else {
                                element.left = 8;
                            }
                        }

                    } else {
                        if (element.width >= this.getWidth()) {
                            element.left += _nowx;
                        } else if (isRight) {
                            // The edge test uses the position before the delta, so an element can
                            // pass the margin by one step. With a view width of 500, left 450 and
                            // width 40, 498 < 500 lets a +10 move reach 460; then 508 blocks
                            // further moves right.
                            if ((element.left + element.width + 8) < this.getWidth()) {
                                element.left += _nowx;
                            } else {
                                element.left = this.getWidth() - element.width - 8;
                            }
                        }

                    }
                    if (_nowy <= 0) {
                        if (element.height >= this.getHeight()) {
                            element.top += _nowy;
                        } else if (isUp) {
                            if (element.top > 8) {
                                element.top += _nowy;
                            } else {
                                element.top = 8;
                            }
                        }

                    } else {
                        if (element.height >= this.getHeight()) {
                            element.top += _nowy;
                        } else if (isDown) {
                            if ((element.top + element.height + 8) < this.getHeight()) {
                                element.top += _nowy;
                            } else {
                                element.top = this.getHeight() - element.height - 8;
                            }
                        }

                    }
                    element.init();
                }
            }
        } else if (ACTION == 2) {
            // ACTION 2 resizes every unlocked element marked iszoom, passing the raw delta and the
            // view size to zoom.
            for (Element z : elements) {
                if (z.isLock != 1 && z.iszoom) {
                    z.zoom(_nowx, _nowy, getWidth(), getHeight());
                }
            }
        }

        point = nowPoit;
        return true;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Elements are painted into mCanvas in list order, so later ones cover earlier ones, and
        // the finished buffer is copied to the screen at 0,0.
        refresh(mCanvas);
        canvas.drawBitmap(mBufferBitmap, 0, 0, null);
    }

    public void refresh(Canvas _canvas) {
        if (lb != null) {
            List<Element> elements = lb.Elements;
            int size = elements.size();

            for (int i = 0; i < size; i++) {
                elements.get(i).draw(_canvas);
            }
        }


    }


    public void setscale(float s) {
        scale = s;
    }

    public void setcanvas(int w, int h) {
        // Replaces the buffer with a w×h ARGB_4444 bitmap at two bytes per pixel, so 1000×500
        // takes about 1 MB; mCanvas then draws into it.
        mBufferBitmap = android.graphics.Bitmap.createBitmap(w, h,
                android.graphics.Bitmap.Config.ARGB_4444);
        mCanvas.setBitmap(mBufferBitmap);
    }

}
