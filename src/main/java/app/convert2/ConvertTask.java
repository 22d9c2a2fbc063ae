package app.convert2;

import app.convert.state.PreUploadState;
import converter.ConvertControl;

/**
 * The start and cancel handle of one conversion; its listeners get it through onControl.
 */
public final class ConvertTask implements ConvertControl {

    private final ConvertStateMachine<?> machine;

    private ConvertTask(ConvertStateMachine<?> machine) {
        this.machine = machine;
    }

    public static ConvertControl create(ConvertStateMachine<?> machine) {
        ConvertTask task = new ConvertTask(machine);
        machine.publishControl(task);
        return task;
    }

    @Override
    public void start() {
        machine.start(new PreUploadState(machine));
    }

    @Override
    public void cancel() {
        machine.cancel();
    }
}
