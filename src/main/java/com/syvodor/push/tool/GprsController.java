package com.syvodor.push.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GprsController {
    Handler handler = new Handler();
    Context context;
    boolean enabled;
    private ScreenStateMonitor switcher;
    Runnable enableTask = new GprsOpenTask(this);
    Runnable disableTask = new GprsCloseTask(this);

    public GprsController(Context paramContext) {
        this.context = paramContext;
    }

    // 通过反射调用系统隐藏接口开关移动数据
    void setMobileDataEnabled(boolean enabled) {
        Logger.error("Log", "GPRSControler------------>122-----强制打开网络开关-->");
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(connectivityManager);
            Method setMethod = Class.forName(service.getClass().getName())
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMethod.setAccessible(true);
            setMethod.invoke(service, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private boolean hasChangeNetworkPermission() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            String[] permissions = packageManager.getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : permissions) {
                if ("android.permission.CHANGE_NETWORK_STATE".equals(permission)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public final void stop() {
        if (this.enabled) {
            setMobileDataEnabled(false);
        }
        this.handler.removeCallbacks(this.enableTask);
        this.handler.removeCallbacks(this.disableTask);
        if (this.switcher != null) {
            this.switcher.unregister();
            this.switcher = null;
        }
    }

    public final void start() {
        if (hasChangeNetworkPermission()) {
            this.switcher = new ScreenStateMonitor(this.context);
            this.switcher.register(new ScreenStateHandler(this));
        }
    }

}
