/*
 * Sizes and places a layout's views from the screen size. Both scripts first scale every view at
 * rate 0.3. The 480x320 variant then builds three columns: a centre column (panglsv with its
 * overlays) 40% of the width wide, and lvsun and lvearth at 30% each, below a top band 18% of the
 * height tall. Many lines read sizes that earlier lines set, so the order of the statements
 * matters.
 */
package rensavo.space_martiantime.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout_mars {

public static void LS_480x320_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("labtime").vw.setHeight((int) (0.18*height));
views.get("labtime").vw.setWidth((int) (0.4*width));
// Centres horizontally. At width 480, the width is 192 and the left is 240-96=144.
views.get("labtime").vw.setLeft((int) ((0.5*width)-(views.get("labtime").vw.getWidth()/2)));
views.get("labamt").vw.setWidth(views.get("labtime").vw.getWidth());
views.get("labamt").vw.setTop((int) (0.09*height));
views.get("labamt").vw.setLeft((int) ((0.5*width)-(views.get("labamt").vw.getWidth()/2)));
views.get("labsunrs").vw.setLeft(0);
views.get("labsunrs").vw.setHeight(views.get("labtime").vw.getHeight());
views.get("labsunrs").vw.setWidth((int) (0.3*width));
// Places the label right after labtime's right edge: 144+192=336 at width 480.
views.get("labearrs").vw.setLeft((int) (views.get("labtime").vw.getLeft()+views.get("labtime").vw.getWidth()));
views.get("labearrs").vw.setHeight(views.get("labtime").vw.getHeight());
views.get("labearrs").vw.setWidth(views.get("labsunrs").vw.getWidth());
views.get("panglsv").vw.setTop((int) (0.18*height));
views.get("panglsv").vw.setWidth((int) (0.4*width));
// Fills the height below the top band. At height 320 this is 320-57.6=262.4, which truncates to
// 262.
views.get("panglsv").vw.setHeight((int) (height*1.0-0.18*height));
views.get("panglsv").vw.setLeft((int) ((0.5*width)-(views.get("panglsv").vw.getWidth()/2)));
// Uses only panglsv's width and height, not its left or top, so the crosshair is centred in
// panglsv's own coordinates.
views.get("labcrosshair").vw.setLeft((int) ((views.get("panglsv").vw.getWidth()*1.0/2)-(views.get("labcrosshair").vw.getWidth()/2)));
views.get("labcrosshair").vw.setTop((int) ((views.get("panglsv").vw.getHeight()*1.0/2)-(views.get("labcrosshair").vw.getHeight()/2)));
views.get("imvphoto").vw.setTop(views.get("panglsv").vw.getTop());
views.get("imvphoto").vw.setLeft(views.get("panglsv").vw.getLeft());
views.get("imvphoto").vw.setWidth(views.get("panglsv").vw.getWidth());
views.get("imvphoto").vw.setHeight(views.get("panglsv").vw.getHeight());
views.get("labcoords").vw.setTop((int) (height*1.0-views.get("labcoords").vw.getHeight()));
views.get("labcoords").vw.setLeft(views.get("panglsv").vw.getLeft());
views.get("labcoords").vw.setWidth(views.get("panglsv").vw.getWidth());
views.get("labdatel").vw.setWidth(views.get("lvsun").vw.getWidth());
views.get("labdatel").vw.setTop(views.get("labcoords").vw.getTop());
views.get("labdatel").vw.setLeft(0);
views.get("labdater").vw.setWidth(views.get("lvearth").vw.getWidth());
views.get("labdater").vw.setTop(views.get("labcoords").vw.getTop());
views.get("labdater").vw.setLeft((int) (width*1.0-views.get("labdater").vw.getWidth()));
views.get("btn_plus").vw.setLeft((int) (views.get("panglsv").vw.getWidth()-views.get("btn_plus").vw.getWidth()));
views.get("btn_plus").vw.setTop((int) (views.get("panglsv").vw.getHeight()-views.get("btn_plus").vw.getHeight()));
views.get("btn_minus").vw.setLeft(0);
views.get("btn_minus").vw.setTop((int) (views.get("panglsv").vw.getHeight()-views.get("btn_minus").vw.getHeight()));
views.get("btn_reset").vw.setLeft(0);
views.get("btn_reset").vw.setTop(0);
views.get("btn_lock").vw.setTop(0);
views.get("btn_lock").vw.setLeft((int) (views.get("panglsv").vw.getWidth()-views.get("btn_lock").vw.getWidth()));
views.get("lvsun").vw.setLeft(0);
views.get("lvsun").vw.setTop((int) (0.18*height));
views.get("lvsun").vw.setHeight(views.get("labdatel").vw.getTop()-views.get("lvsun").vw.getTop());
views.get("lvsun").vw.setWidth((int) (0.3*width));
views.get("labdatel").vw.setWidth(views.get("lvsun").vw.getWidth());
// Starts at panglsv's right edge, 336 at width 480, making it the right column.
views.get("lvearth").vw.setLeft((int) (views.get("panglsv").vw.getLeft()+views.get("panglsv").vw.getWidth()));
views.get("lvearth").vw.setTop((int) (0.18*height));
views.get("lvearth").vw.setHeight(views.get("labdater").vw.getTop()-views.get("lvearth").vw.getTop());
views.get("lvearth").vw.setWidth((int) (0.3*width));
views.get("labdater").vw.setWidth(views.get("lvearth").vw.getWidth());
views.get("labdater").vw.setLeft(views.get("lvearth").vw.getLeft());
}
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// Applies only the shared scaling, with no per-view placement.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
