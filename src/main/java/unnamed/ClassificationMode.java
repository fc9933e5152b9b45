package unnamed;

/** Whether faces are classified (smiling, eyes open). */
public enum ClassificationMode {
    NO_CLASSIFICATIONS, ALL_CLASSIFICATIONS
}
