package event;

import pagemodule.PageModule;

/**
 * A module that the activity pushes when one of its callbacks (a result, a new intent) arrives.
 */
public abstract class BaseEvent extends PageModule {
}
