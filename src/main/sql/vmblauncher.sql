-- The launcher's bundled database (assets/vmblauncher.db), built from this script by tools/android-res.sh.
-- LauncherDatabase copies it on first run and reads some tables by column index: keep the column order.
PRAGMA user_version = 0;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE recent_app (id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, time INTEGER, status TEXT);

CREATE TABLE control_center (id INTEGER PRIMARY KEY, name TEXT, position INTEGER, status INTEGER);
INSERT INTO control_center (id, name, position, status) VALUES
    (1, 'wifi', 0, 1), (2, 'bluetooth', 1, 1), (3, 'airplane', 2, 1), (4, 'mobile_data', 3, 1),
    (5, 'flashlight', 4, 1), (6, 'rotation', 5, 1), (7, 'brightness', 6, 1), (8, 'volume', 7, 1),
    (9, 'do_not_disturb', 8, 1), (10, 'location', 9, 1), (11, 'screen_record', 10, 1), (12, 'camera', 11, 1),
    (13, 'hotspot', 0, 0), (14, 'calculator', 1, 0), (15, 'alarm', 2, 0), (16, 'timer', 3, 0),
    (17, 'quote', 12, 1), (18, 'battery_saver', 4, 0), (19, 'screenshot', 5, 0), (20, 'qr_code', 6, 0);

CREATE TABLE slide_menu (id INTEGER PRIMARY KEY, position INTEGER, status INTEGER);

CREATE TABLE location (id TEXT PRIMARY KEY, name TEXT, latitude TEXT, longitude TEXT, address TEXT);

CREATE TABLE tmp (id INTEGER PRIMARY KEY);

CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, position INTEGER, categoryId INTEGER);
INSERT INTO category (id, name, position, categoryId) VALUES
    (1, 'Utilities', 0, 0), (2, 'Manager', 1, 1), (3, 'Office', 2, 2), (4, 'Folders', 3, 3),
    (5, 'Most used', 4, 4), (6, 'Social', 5, 5), (7, 'Store', 6, 6), (8, 'Shortcuts', 7, 7),
    (9, 'Recently added', 8, 8), (10, 'Others', 9, 9), (11, 'Suggested', 10, 100), (12, 'Icon packs', 11, 101);

-- type is the ordinal of WallpaperResources.WallpaperStyle: 0 DEVICE, 1 SINGLE, 2 SHUFFLE.
CREATE TABLE wallpapers (id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER, type INTEGER);
INSERT INTO wallpapers (id, status, type) VALUES (1, 1, 0), (2, 0, 1);

CREATE TABLE wallpapers_new (id INTEGER PRIMARY KEY AUTOINCREMENT, headerColor INTEGER, headerTypefacePosition INTEGER,
    headerTypefaceInt INTEGER, lsStyle INTEGER, lsColor INTEGER, lsEmoji TEXT, homeStyle INTEGER, homeBlur INTEGER,
    homeColor INTEGER, homeGradientColor INTEGER);
