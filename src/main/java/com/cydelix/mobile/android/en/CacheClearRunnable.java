/*
 * Requeues the course sync and profile sync tasks on the executor, getting both singletons through
 * the context of the owning LogoutHelper.
 */
package com.cydelix.mobile.android.en;

import com.cydelix.mobile.android.en.model.CourseSyncTaskHolder;
import com.cydelix.mobile.android.en.model.ProfileSyncTaskHolder;
import com.cydelix.mobile.android.en.util.TaskExecutor;

final class CacheClearRunnable implements Runnable
{
  CacheClearRunnable(LogoutHelper owner)
  {
    this.owner = owner;
  }
  
  final LogoutHelper owner;
  
  public final void run()
  {
    TaskExecutor.execute(CourseSyncTaskHolder.getInstance(this.owner.context));
    TaskExecutor.execute(ProfileSyncTaskHolder.getInstance(this.owner.context));
  }
}
