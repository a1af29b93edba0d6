/*
 * Needs no input: every instance yields the same fixed reload statement.
 */
package script;

import commands.JsCommand;

/**
 * Reloads the page.
 */
public final class RunJSCommand extends JsCommand {
    @Override
    public String getScript() {
        return "window.location.reload();";
    }
}
