// Stand-in for the AMap (Gaode) location SDK's listener, which no registry here serves: it
// receives each fix (or error) that AMapLocationClient reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
