/*
 * Contract for anything exposing configuration as an RxJava Subject, which callers can both
 * observe and push values into.
 */
package app.guide;

import io.reactivex.subjects.Subject;


public interface ConfigProvider {

    Subject getConfig();

}
