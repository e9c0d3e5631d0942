/*
 * Defines the DBFlow database named BFCourseGovDB and ties it to the AppDatabase class. On
 * construction it registers eight table adapters, creating each one with this definition and
 * adding it to the shared holder. The overrides fix its behaviour: it is kept on disk rather than
 * in memory, uses schema version 4, and has consistency checks, foreign keys and backups all
 * turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.dallevia.www.db.AppDatabase;
import com.dallevia.www.db.model.CourseVideoSum_Table;
import com.dallevia.www.db.model.DownloadVideoInfo_Table;
import com.dallevia.www.db.model.StudyState_Table;
import com.dallevia.www.db.model.SyncCourseProgress_Table;
import com.dallevia.www.db.model.SyncProgress_Table;
import com.dallevia.www.db.model.UcloudCourseVideoSum_Table;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo_Table;
import com.dallevia.www.db.model.VttInfo_Table;

public final class AppDatabaseBFCourseGovDB_Database extends DatabaseDefinition {
  public AppDatabaseBFCourseGovDB_Database(DatabaseHolder holder) {
    // Registering each adapter in the holder lets lookups by model class resolve to this database;
    // DownloadVideoInfo_Table and UcloudDownloadVideoInfo_Table also receive the holder itself.
    addModelAdapter(new CourseVideoSum_Table(this), holder);
    addModelAdapter(new DownloadVideoInfo_Table(holder, this), holder);
    addModelAdapter(new StudyState_Table(this), holder);
    addModelAdapter(new SyncCourseProgress_Table(this), holder);
    addModelAdapter(new SyncProgress_Table(this), holder);
    addModelAdapter(new UcloudCourseVideoSum_Table(this), holder);
    addModelAdapter(new UcloudDownloadVideoInfo_Table(holder, this), holder);
    addModelAdapter(new VttInfo_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this number with the version stored on the device to decide whether upgrade
    // migrations run, so a schema change needs a higher value here.
    return 4;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "BFCourseGovDB";
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }
}
