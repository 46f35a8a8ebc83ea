PRAGMA user_version = 39;
