package app.core;

/**
 * Options for reading an archive. None are defined yet.
 */
public class ArchiveOptions {
}
