/*
 * Stand-in for the keep-alive daemon library's com.xd.daemon.AbsWorkService (not served by any
 * registry), the base of the app's TempService. Own code written from TempService, which
 * overrides only android.app.Service methods (onBind, onStartCommand, onCreate, onDestroy) and
 * calls super.onCreate()/onDestroy(): the base is a plain Service. What keeps the work service
 * running is ServiceScheduler in this package.
 */
package com.xd.daemon;

import android.app.Service;

public abstract class AbsWorkService extends Service {
}
