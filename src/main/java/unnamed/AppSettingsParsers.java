/*
 * Wraps the Settings response: FACTORY turns a parsed body, its headers and status code into this
 * object, which exposes the two setting lists.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The Settings answer: settings and conditionalSettings, each a list of {Name, Value, Type}.
 */
public class AppSettingsParsers extends ResponseObject {
    /**
     * The hook a response reader uses to build this type from the decoded body, headers and status
     * code.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new AppSettingsParsers(body, headers, code);
        }
    };

    public Vector settings;
    public Vector conditionalSettings;

    public AppSettingsParsers(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // Either list stays null when its key is absent from the body.
        settings = getVectorOrDefault("settings", null);
        conditionalSettings = getVectorOrDefault("conditionalSettings", null);
    }
}
