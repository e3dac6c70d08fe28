// Stand-in for NeoForge 21.1 (host stub): a config's shape.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec {
    // Takes the loaded file: corrects missing or bad values to their defaults (saving them) and reads from it from now on.
    void acceptConfig(CommentedFileConfig config);
}
