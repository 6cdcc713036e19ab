// Stand-in for the AMap (Gaode) location SDK's AMapLocationClient, which no registry here serves:
// it takes the fix from the platform LocationManager (every enabled provider), fills the address
// from android.location.Geocoder when one is present, and reports on the main thread. A missing
// permission, no enabled provider or no fix within the option's timeout is reported as an
// AMapLocation with a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                // 只定位一次：同一位置可能经多个定位源（如 passive）到达，停止后的不再报告
                if (!started) {
                    return;
                }
                stopLocation();
            }
            report(toAMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    // 超时：取不到新的定位时用系统最后一次位置，仍没有则报错
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // In this stub the once-only timeout covers the whole wait for a first fix, and on
            // expiry it reports the newest platform last-known fix if there is one. In the AMap
            // SDK the httpTimeOut option bounds its network positioning request instead.
            Location last = lastKnown();
            stopLocation();
            if (last != null) {
                report(toAMapLocation(last));
            } else {
                report(error(4, "定位超时，未取得位置"));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = manager == null ? null : manager.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            report(error(13, "定位失败，没有可用的定位服务"));
            return;
        }
        try {
            // The cache here is the platform's last-known fixes, the newest by time across enabled
            // providers. It is reported at once without requesting updates. The AMap SDK's
            // location cache holds its own earlier results.
            if (option.isOnceLocation() && option.isLocationCacheEnable()) {
                Location last = lastKnown();
                if (last != null) {
                    report(toAMapLocation(last));
                    return;
                }
            }
            for (String provider : providers) {
                // Every enabled platform provider is polled every 2 s with no minimum distance, in
                // place of the SDK's own positioning.
                manager.requestLocationUpdates(provider, INTERVAL, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            report(error(12, "缺少定位权限"));
            return;
        }
        started = true;
        if (option.isOnceLocation()) {
            handler.postDelayed(timeout, option.getHttpTimeOut());
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        if (started) {
            started = false;
            manager.removeUpdates(updates);
        }
    }

    // 没有网页辅助定位可停，这里释放全部定位请求
    public void stopAssistantLocation() {
        stopLocation();
    }

    // 销毁客户端：停止定位，之后不再回调
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location lastKnown() {
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    result.setProvince(a.getAdminArea() == null ? "" : a.getAdminArea());
                    result.setCity(a.getLocality() == null ? "" : a.getLocality());
                    result.setDistrict(a.getSubLocality() == null ? "" : a.getSubLocality());
                }
            } catch (Exception e) {
                // 地址解析失败时地址为空，位置照常返回
            }
        }
        return result;
    }

    private AMapLocation error(int code, String info) {
        AMapLocation result = new AMapLocation("lbs");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        return result;
    }

    // 与原 SDK 一样在主线程异步回调
    private void report(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
