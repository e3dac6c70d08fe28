// Stand-in for Jade 15 (host stub): provides a target's contents (e.g. its items) to Jade.
package snownee.jade.api.view;

import snownee.jade.api.IJadeProvider;

public interface IServerExtensionProvider<T> extends IJadeProvider {
}
