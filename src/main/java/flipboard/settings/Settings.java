/*
 * Backs settings classes made of public static fields with a private SharedPreferences file named
 * after each class. init reads that file by reflection and overwrites boolean and enum fields
 * whose field name is a stored key; fields of other types and absent keys keep their declared
 * defaults. onChange passes a changed key on to the app services.
 */
package flipboard.settings;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.service.AppServices;
import flipboard.util.Logger;

import java.lang.reflect.Field;

public class Settings {

	public Settings() {
	}

	public static SharedPreferences getPrefsFor(Class<?> settingsClass) {
		return AppServices.instance.getContext().getSharedPreferences(settingsClass.getName(), Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static void init(Class<?> settingsClass) {
		SharedPreferences prefs = getPrefsFor(settingsClass);

		try {
			// getFields returns the public fields, which also include the STRINGS map; it matches
			// neither branch and is skipped.
			for (Field field : settingsClass.getFields()) {
				Class<?> type = field.getType();
				String key = field.getName();
				if (type == boolean.class) {
					// Checking contains first keeps the declared default when the key is absent,
					// since the fallback false would otherwise overwrite a true default such as
					// indicate_unread.
					if (prefs.contains(key)) {
						field.setBoolean(null, prefs.getBoolean(key, false));
					}
				}
				else if (type.isEnum()) {
					if (prefs.contains(key)) {
						// a stored name that no constant has leaves only this setting at its default
						try {
							Enum e = Enum.valueOf((Class<? extends Enum>) type, prefs.getString(key, null));
							if (e != null) {
								field.set(null, e);
							}
						} catch (IllegalArgumentException unknown) {
							Logger.MAIN.error(unknown);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any other failure ends the loop, so the fields after it keep their defaults.
			Logger.MAIN.error(e);
		}
	}

	public static void onChange(Class<? extends Settings> settings, String key) {
		AppServices.instance.onSettingChanged(settings, key);
	}
}
