// Stand-in for Jade 15 (host stub): collects data on the server for the client's tooltip (here into the accessor's server data).
package snownee.jade.api;

public interface IServerDataProvider<T extends Accessor<?>> extends IJadeProvider {
    void appendServerData(T accessor);
}
