package flipboard.util;

import android.os.Bundle;

/** Tag of a metering roadblock view: the item it blocks and where the user came from. */
public final class MeteringTag {
    /** Where the reader came from, handed on to the login screen. */
    public static final class Source {
        final String sectionId;

        Source(String sectionId) {
            this.sectionId = sectionId;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("source_section_id", sectionId);
            return bundle;
        }
    }

    final String id;
    final String service;
    final Source source;

    public MeteringTag(String id, String service, String sourceSectionId) {
        this.id = id;
        this.service = service;
        this.source = new Source(sourceSectionId);
    }

    public String getId() {
        return id;
    }

    public Source getSource() {
        return source;
    }

    public void track(MeteringAction action) {
        MeteringManager.logMeteringEvent(this, service, action);
    }
}
