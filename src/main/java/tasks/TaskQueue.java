package tasks;

/** A token that the host's messenger gives out. */
public interface TaskQueue {}
