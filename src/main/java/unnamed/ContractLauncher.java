/*
 * ResultLauncher tied to one key in a ResultRegistry. launch looks up the key's request code,
 * records the key as launched, and has the registry dispatch the contract with the input;
 * unregister removes the key. Both branches of each switch run the same steps, so kind does not
 * change behavior here.
 */
package unnamed;

import java.util.ArrayList;

public final class ContractLauncher extends ResultLauncher {
    public final int kind;
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ContractLauncher(ResultRegistry registry, String key, ResultContract contract, int kind) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input) {
        int kind = this.kind;
        ResultContract contract = this.contract;
        String key = this.key;
        ResultRegistry registry = this.registry;
        switch (kind) {
            case 0:
                {
                    ArrayList launchedKeys = registry.launchedKeys;
                    // A request code exists only for a registered key; otherwise
                    // ErrorHelper.illegalState gets a message naming the contract and input.
                    Object requestCode = registry.keyToRequestCode.get(key);
                    if (requestCode != null) {
                        int intValue = ((Number) requestCode).intValue();
                        // The key is recorded before dispatch; if dispatch throws, it is removed
                        // and the exception rethrown, so a failed launch adds no entry to
                        // launchedKeys.
                        launchedKeys.add(key);
                        try {
                            registry.dispatchLaunch(intValue, contract, input);
                        } catch (Exception e) {
                            launchedKeys.remove(key);
                            throw e;
                        }
                    } else {
                        ErrorHelper.illegalState("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract,
                                " and input ", input,
                                ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                    }
                    return;
                }
            default:
                {
                    ArrayList launchedKeys = registry.launchedKeys;
                    Object requestCode = registry.keyToRequestCode.get(key);
                    if (requestCode != null) {
                        int intValue = ((Number) requestCode).intValue();
                        launchedKeys.add(key);
                        try {
                            registry.dispatchLaunch(intValue, contract, input);
                        } catch (Exception e) {
                            launchedKeys.remove(key);
                            throw e;
                        }
                    } else {
                        ErrorHelper.illegalState("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract,
                                " and input ", input,
                                ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                    }
                    return;
                }
        }
    }

    /**
     * Delegates to registry.unregister(key) whatever kind is.
     */
    @Override
    public final void unregister() {
        int kind = this.kind;
        String key = this.key;
        ResultRegistry registry = this.registry;
        switch (kind) {
            case 0:
                registry.unregister(key);
                return;
            default:
                registry.unregister(key);
                return;
        }
    }
}
