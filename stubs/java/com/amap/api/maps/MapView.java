// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served SDK contacts outside hosts, so it
// is not used): the map view. It draws a plain background, the lines, the markers (their icons), the
// my-location point, the open info window and the zoom buttons; a tap on the info window, a marker
// or a zoom button works as on the real map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, like the next three: the map already exists from the constructor and no
     * state is kept, whereas the SDK's MapView sets up its map in onCreate and saves and restores
     * it through these calls.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only drops the markers and lines here; the SDK's onDestroy releases the map's resources.
     */
    public void onDestroy() {
        map.clear();
    }

    // ---- size: before layout, the screen's ----

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    // ---- geometry shared by drawing and taps ----

    private Rect markerRect(Marker marker) {
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int w = dp(32), h = dp(32);
        Drawable icon = icon(marker);
        if (icon != null && icon.getIntrinsicWidth() > 0) {
            w = icon.getIntrinsicWidth();
            h = icon.getIntrinsicHeight();
        }
        return new Rect(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    private RectF infoWindowRect(Marker marker) {
        Rect m = markerRect(marker);
        float w = dp(180), h = dp(marker.getSnippet() == null ? 32 : 52);
        return new RectF(m.centerX() - w / 2, m.top - h - dp(4), m.centerX() + w / 2, m.top - dp(4));
    }

    private Rect zoomRect(boolean in) {
        int s = dp(36), right = mapWidth() - dp(8), bottom = mapHeight() - dp(8) - (in ? s : 0);
        return new Rect(right - s, bottom - s, right, bottom);
    }

    private Drawable icon(Marker marker) {
        int resId = marker.getIcon().getResId();
        return resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
    }

    private int dp(float v) {
        return Math.round(v * density());
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A flat fill stands in for the map: unlike the SDK, no tiles, roads or labels are drawn.
        canvas.drawColor(Color.rgb(0xEE, 0xF0, 0xE6));
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point last = null;
            for (LatLng p : line.getPoints()) {
                Point s = projection.toScreenLocation(p);
                if (last != null) canvas.drawLine(last.x, last.y, s.x, s.y, paint);
                last = s;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        Marker open = null;
        for (Marker marker : map.markers) {
            Rect r = markerRect(marker);
            Drawable icon = icon(marker);
            if (icon != null) {
                icon.setBounds(r);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.HSVToColor(new float[]{marker.getIcon().getHue(), 0.9f, 0.9f}));
                canvas.drawCircle(r.centerX(), r.top + r.width() / 2f, r.width() / 2f, paint);
            }
            if (marker.isInfoWindowShown()) open = marker;
        }
        if (map.myLocation != null) {
            Point p = projection.toScreenLocation(map.myLocation);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dp(8), paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, dp(6), paint);
        }
        if (open != null) drawInfoWindow(canvas, open);
        if (map.getUiSettings().isZoomControlsEnabled()) {
            drawButton(canvas, zoomRect(true), "+");
            drawButton(canvas, zoomRect(false), "−");
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker) {
        RectF r = infoWindowRect(marker);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(r, dp(4), dp(4), paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(14));
        paint.setTextAlign(Paint.Align.LEFT);
        if (marker.getTitle() != null) canvas.drawText(marker.getTitle(), r.left + dp(8), r.top + dp(21), paint);
        paint.setTextSize(dp(12));
        if (marker.getSnippet() != null) canvas.drawText(marker.getSnippet(), r.left + dp(8), r.top + dp(42), paint);
    }

    private void drawButton(Canvas canvas, Rect r, String text) {
        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(20));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, r.centerX(), r.centerY() + dp(7), paint);
    }

    // ---- taps ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < dp(8) && Math.abs(event.getY() - downY) < dp(8)) {
            tap((int) event.getX(), (int) event.getY());
            return true;
        }
        // Drags and pinches reach here and move nothing, unlike the SDK's map, which pans and
        // zooms by gesture.
        return super.onTouchEvent(event);
    }

    private void tap(int x, int y) {
        if (map.getUiSettings().isZoomControlsEnabled()) {
            for (boolean in : new boolean[]{true, false}) {
                if (zoomRect(in).contains(x, y)) {
                    map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + (in ? 1 : -1)));
                    return;
                }
            }
        }
        List<Marker> markers = new ArrayList<>(map.markers);
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown() && infoWindowRect(marker).contains(x, y)) {
                if (map.infoWindowClickListener != null) map.infoWindowClickListener.onInfoWindowClick(marker);
                return;
            }
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (markerRect(marker).contains(x, y)) {
                boolean handled = map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker);
                if (!handled) {
                    marker.showInfoWindow();
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom));
                }
                return;
            }
        }
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) marker.hideInfoWindow();
        }
    }
}
