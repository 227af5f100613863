/*
 * Declares one Retrofit GET on /index.php, sending view as a query parameter.
 */
package util;

import fullhd.camera3d.effects.hdcamera.Api_Model;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IApiMethods {
    @GET("/index.php")
    Api_Model GetBannerThumb(@Query("view") String view);
}
