// Stand-in for Jade 15 (host stub): the plugins' options (none here).
package snownee.jade.api.config;

public interface IPluginConfig {
}
