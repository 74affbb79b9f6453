/*
 * Converts between screen pixels and map coordinates by linear interpolation across the MapView's
 * current bounds and size, flipping y because screen rows grow downward. It also converts equator
 * metres to pixels from the zoom level.
 */
package com.fentetix.mapapi;

/**
 * Projection接口实现类
 *
 */
class ProjectionImpl implements Projection {

    private MapView mapView = null;

    public ProjectionImpl(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public Point fromPixels(double x, double y) {
        Bounds bounds = mapView.getBounds();

        int width = mapView.getWidth();
        int height = mapView.getHeight();

        // For example, width 100 and bounds x 0 to 1000 map x = 25 to 250. A zero width or height
        // yields infinity or NaN.
        double px = x / width * (bounds.maxX - bounds.minX) + bounds.minX;
        double py = (height - y) / height * (bounds.maxY - bounds.minY) + bounds.minY;

        Point point = new Point(px, py);

        return point;
    }

    @Override
    public float metersToEquatorPixels(float meters) {
        // Each pixel spans 125 * 2^(10 - zoom) metres, so at zoom 12 one pixel is 31.25 m.
        return (float) (meters / (125.0f * Math.pow(2.0, 10 - mapView.getZoomLevel())));
    }

    @Override
    public float pixelsToEquatorMeters(float pixels) {
        return (float) (pixels * (125.0f * Math.pow(2.0, 10 - mapView.getZoomLevel())));
    }

    @Override
    public Point toPixels(Point in, Point out) {
        Bounds bounds = mapView.getBounds();

        int width = mapView.getWidth();
        int height = mapView.getHeight();

        // Reuses out when it is given, so callers can avoid an allocation per conversion.
        if (null == out) {
            out = new Point(0, 0);
        }

        double px = (in.getX() - bounds.minX) * width
                / (bounds.maxX - bounds.minX);
        double py = height - ((in.getY() - bounds.minY) * height / (bounds.maxY - bounds.minY));

        out.setX(px);
        out.setY(py);

        return out;
    }

    @Override
    public Point toPixels(GeoPoint in, Point out) {
        return toPixels(Convertor.translate(in), out);
    }
}
