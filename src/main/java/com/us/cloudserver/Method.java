/*
 * Describes a remote method by its name and parameter definitions. Its wire form is the name
 * string followed by the parameters, read and written in that same order by Variable.readArray and
 * writeArray.
 */
package com.us.cloudserver;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

public class Method implements ISerializable {
    public String name;
    public Variable[] parameters;

    public Method() {
    }

    public Method(String name, Variable[] parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    @Override
    public void serializeIn(BinaryReader br) {
        name = br.readString();
        parameters = Variable.readArray(br);
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeString(name);
        Variable.writeArray(bw, parameters);
    }
}
